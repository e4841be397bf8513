/*
 * Sends label add, edit, delete and fetch calls through its own NetworkLoader and keeps the shared
 * WatchlistLabelListLiveData in step with the results. After a successful change it forces a
 * user-triggered reload of the label list and a reload of the watchlist, whose items carry labels,
 * then calls the optional listener. fetchLabelList answers from the live data when it holds a
 * value and the cache says it is up to date. Otherwise it fetches with the label cache policy and
 * stores the result in the live data before passing it on. get returns a new instance, and with it
 * a new loader, on every call.
 */
package de.jalnora.boersennews.market.watchlist.label;

import androidx.annotation.Nullable;

import com.galdato.serenity4.model.Success;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.NetworkLoader;

import de.jalnora.boersennews.cache.CacheManager;
import de.jalnora.boersennews.market.watchlist.WatchlistLiveData;
import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.network.ApiResponse;

import java.util.EnumSet;
import java.util.List;

public class WatchlistLabelManager {

    NetworkLoader loader = new NetworkLoader();

    public static WatchlistLabelManager get() {
        return new WatchlistLabelManager();
    }

    public void addLabel(String label, int color, @Nullable Success listener) {
        loader.loadFromNetwork(Api.boersennews.addLabel(label, hexColor(color)), loader.onSuccess(status -> onChanged(status, listener)), EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }

    public void clear() {
        WatchlistLabelListLiveData.getInstance().clear();
    }

    public void deleteLabel(String id, @Nullable Success listener) {
        loader.loadFromNetwork(Api.boersennews.deleteLabel(id), loader.onSuccess(status -> onChanged(status, listener)), EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }

    public void editLabel(int id, String label, int color, @Nullable Success listener) {
        loader.loadFromNetwork(Api.boersennews.editLabel(id, label, hexColor(color)), loader.onSuccess(status -> onChanged(status, listener)), EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }

    public void fetchLabelList(OnLabelListReceivedListener listener) {
        WatchlistLabelListLiveData labelListLiveData = WatchlistLabelListLiveData.getInstance();

        if (labelListLiveData.hasValue() && labelListLiveData.isUpToDate()) {
            List<WatchlistLabel> labelList = labelListLiveData.getValue();
            // In this branch the listener is called before fetchLabelList returns; in the network
            // branch it is called later from onSuccess.
            listener.onLabelListReceived(labelList);
            return;
        }

        // Uses the same cache policy as WatchlistLabelListLiveData, whose isUpToDate check the
        // early return above relies on.
        loader.loadFromNetwork(Api.boersennews.fetchWatchlistLabelList(),
                loader.onSuccess(labelList -> onLabelListReceived(labelList, listener)),
                CacheManager.getWatchlistLabelListPolicy(), EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }

    public NetworkLoader getLoader() {
        return loader;
    }

    // Drops the alpha channel of the color
    protected String hexColor(int color) {
        // Example: 0xFF3366CC gives "ff3366cc", and substring(2) leaves "3366cc". The color needs
        // an alpha byte of at least 0x10, as opaque colors have, so that toHexString returns all
        // eight digits.
        String hexColor = Integer.toHexString(color);
        return hexColor.substring(2).toLowerCase();
    }

    protected void onChanged(ApiResponse status, @Nullable Success listener) {
        // When the response is not a success, nothing is refreshed and the listener is not called.
        if (status.getStatus().isSuccess()) {
            WatchlistLabelListLiveData.getInstance().needsUpdate(true);
            WatchlistLiveData.getInstance().needsUpdate(false);

            if (listener != null) {
                listener.onSuccess();
            }
        }
    }

    protected void onLabelListReceived(List<WatchlistLabel> labelList, @Nullable OnLabelListReceivedListener listener) {
        // Storing the list in the shared live data also delivers it to that data's observers.
        WatchlistLabelListLiveData.getInstance().setValue(labelList);
        listener.onLabelListReceived(labelList);
    }

    public interface OnLabelListReceivedListener {

        void onLabelListReceived(List<WatchlistLabel> labels);
    }

}
