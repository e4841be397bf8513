/*
 * Sends watchlist edits to the server through one NetworkLoader and, when the response reports
 * success, marks the affected watchlist data as needing a reload. Each public edit method builds
 * an Api request and passes a callback to loadFromNetwork, flagged as user-triggered. That
 * callback goes to onChanged, onCreated, onRenamed or onOrderChanged, which check the response
 * status, call watchlistUpdated and then the optional Success callback. watchlistUpdated flags the
 * home data, the shared WatchlistCollectionLiveData and either one WatchlistLiveData or, for id 0,
 * drops them all, then refreshes the widget. A response whose status is not success skips both the
 * refresh and the callback.
 */
package de.jalnora.boersennews.market.watchlist;

import android.content.Context;

import com.galdato.serenity4.model.Success;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.NetworkLoader;

import de.jalnora.boersennews.home.HomeLiveData;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.market.watchlist.collection.WatchlistCollectionLiveData;
import de.jalnora.boersennews.market.watchlist.options.WatchlistSortSetting;
import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.network.ApiResponse;
import de.jalnora.boersennews.widget.Widget;

import java.util.EnumSet;
import java.util.List;

public class WatchlistManager {

    /**
     * Every request from this instance goes through this one loader, which getLoader hands out to
     * callers.
     */
    NetworkLoader loader = new NetworkLoader();

    /**
     * Returns a new manager on each call, so each caller gets its own loader rather than a shared
     * one.
     */
    public static WatchlistManager get() {
        return new WatchlistManager();
    }

    /**
     * Delegates with the instrument's id; a null instrument fails at getId before any request is
     * sent.
     */
    public void addToWatchlist(Context context, int watchlistId, Instrument instrument, int position, Success success) {
        addToWatchlist(context, watchlistId, instrument.getId(), position, success);
    }

    /**
     * Passes 0 as the watchlist id to onChanged, so watchlistUpdated clears every cached
     * WatchlistLiveData instead of flagging a single one.
     */
    public void bulkAddToWatchlist(Context context, String instrumentIds, Success success) {
        loader.loadFromNetwork(
                Api.boersennews.bulkAddToWatchlist(instrumentIds),
                loader.onSuccess(response -> onChanged(context, 0, response, success)),
                EnumSet.of(Loader.Flag.IS_USER_TRIGGERED)
        );
    }

    public void bulkChangeMarketPlace(Context context, int watchlistId, int marketPlaceId, Success success) {
        loader.loadFromNetwork(
                Api.boersennews.bulkChangeWatchlistMarketPlace(watchlistId, marketPlaceId),
                loader.onSuccess(response -> onChanged(context, watchlistId, response, success)),
                EnumSet.of(Loader.Flag.IS_USER_TRIGGERED)
        );
    }

    /**
     * Drops the collection's cached copy and value and all per-watchlist instances locally,
     * without any network call.
     */
    public void clear() {
        WatchlistCollectionLiveData.getInstance().clear();
        WatchlistLiveData.clearInstances();
    }

    public void createWatchlist(Context context, String name, Success success) {
        loader.loadFromNetwork(
                Api.boersennews.createWatchlist(name),
                loader.onSuccess(response -> onCreated(context, response, success)),
                EnumSet.of(Loader.Flag.IS_USER_TRIGGERED)
        );
    }

    /**
     * The deleted watchlist's id is passed on, so its WatchlistLiveData is flagged for a reload
     * rather than removed.
     */
    public void deleteWatchlist(Context context, int watchlistId, Success success) {
        loader.loadFromNetwork(
                Api.boersennews.deleteWatchlist(watchlistId),
                loader.onSuccess(response -> onChanged(context, watchlistId, response, success)),
                EnumSet.of(Loader.Flag.IS_USER_TRIGGERED)
        );
    }

    /**
     * Takes no caller callback; onChanged receives null and skips the callback step.
     */
    public void disableWatchlistFeature(Context context, int watchlistId, int feature) {
        loader.loadFromNetwork(
                Api.boersennews.disableWatchlistFeature(watchlistId, feature),
                loader.onSuccess(response -> onChanged(context, watchlistId, response, null)),
                EnumSet.of(Loader.Flag.IS_USER_TRIGGERED)
        );
    }

    public void enableWatchlistFeature(Context context, int watchlistId, String type, Success success) {
        loader.loadFromNetwork(
                Api.boersennews.enableWatchlistFeature(watchlistId, type),
                loader.onSuccess(response -> onChanged(context, watchlistId, response, success)),
                EnumSet.of(Loader.Flag.IS_USER_TRIGGERED)
        );
    }

    public NetworkLoader getLoader() {
        return loader;
    }

    public int getWatchlistCount() {
        return WatchlistCollectionLiveData.getInstance().getWatchlistCount();
    }

    public int getWatchlistItemCount() {
        return WatchlistCollectionLiveData.getInstance().getWatchlistItemCount();
    }

    public boolean isOnAnyWatchlist(int instrumentId) {
        return WatchlistCollectionLiveData.getInstance().isOnAnyWatchlist(instrumentId);
    }

    /**
     * Refreshes without forcing, so only the given watchlist is flagged; for example, after adding
     * an instrument to watchlist 5, instance 5 and the collection are marked, while other
     * watchlist instances stay as they are.
     */
    protected void onChanged(Context context, int watchlistId, ApiResponse response, Success success) {
        if (response.getStatus().isSuccess()) {
            watchlistUpdated(context, watchlistId, false);
            if (success != null) {
                success.onSuccess();
            }
        }
    }

    /**
     * The response is not read for the new watchlist's id, so 0 is passed, which clears every
     * WatchlistLiveData instance and forces the collection to reload at once.
     */
    protected void onCreated(Context context, ApiResponse response, Success success) {
        if (response.getStatus().isSuccess()) {
            watchlistUpdated(context, 0, true);
            if (success != null) {
                success.onSuccess();
            }
        }
    }

    /**
     * Stores the new sort type on the watchlist's LiveData before flagging the reload, so the
     * setting already matches the server when the list is refetched.
     */
    protected void onOrderChanged(Context context, int watchlistId, ApiResponse response, String type, Success success) {
        if (response.getStatus().isSuccess()) {
            WatchlistLiveData.getInstance(watchlistId).setWatchlistSortSetting(new WatchlistSortSetting(type));
            watchlistUpdated(context, watchlistId, false);
            if (success != null) {
                success.onSuccess();
            }
        }
    }

    /**
     * Unlike onChanged, forces an immediate reload of both the collection and the renamed
     * watchlist.
     */
    protected void onRenamed(Context context, int watchlistId, ApiResponse response, Success success) {
        if (response.getStatus().isSuccess()) {
            watchlistUpdated(context, watchlistId, true);
            if (success != null) {
                success.onSuccess();
            }
        }
    }

    public void removeFromWatchlist(Context context, int watchlistId, Instrument instrument, Success success) {
        removeFromWatchlist(context, watchlistId, instrument.getId(), success);
    }

    public void renameWatchlist(Context context, int watchlistId, String newName, Success success) {
        loader.loadFromNetwork(
                Api.boersennews.renameWatchlist(watchlistId, newName),
                loader.onSuccess(response -> onRenamed(context, watchlistId, response, success)),
                EnumSet.of(Loader.Flag.IS_USER_TRIGGERED)
        );
    }

    /**
     * Joins the item ids in list order, so items with ids 7, 3 and 9 send "7,3,9", and an empty
     * list sends an empty string; on success the sort type is recorded as "position".
     */
    public void setManualWatchlistOrder(Context context, int watchlistId, List<WatchlistItem> items, Success success) {
        StringBuilder ids = new StringBuilder();
        for (WatchlistItem item : items) {
            // Adds a comma before every id except the first, so there is no leading or trailing
            // separator.
            ids.append(ids.length() > 0 ? "," : "");
            ids.append(item.getId());
        }
        loader.loadFromNetwork(
                Api.boersennews.setManualWatchlistOrder(watchlistId, ids.toString()),
                loader.onSuccess(response -> onOrderChanged(context, watchlistId, response, "position", success)),
                EnumSet.of(Loader.Flag.IS_USER_TRIGGERED)
        );
    }

    /**
     * The same type string goes to the server and, on success, into the locally stored
     * WatchlistSortSetting.
     */
    public void setWatchlistOrder(Context context, int watchlistId, String type, Success success) {
        loader.loadFromNetwork(
                Api.boersennews.setWatchlistOrder(watchlistId, type),
                loader.onSuccess(response -> onOrderChanged(context, watchlistId, response, type, success)),
                EnumSet.of(Loader.Flag.IS_USER_TRIGGERED)
        );
    }

    /**
     * HomeLiveData is flagged the same way whatever force is; only the collection and watchlist
     * updaters receive force.
     */
    public void watchlistUpdated(Context context, int watchlistId, boolean force) {
        HomeLiveData.getInstance().needsUpdate();
        WatchlistCollectionLiveData.getInstance().needsUpdate(force);
        // Id 0 means no single watchlist is known, so all per-watchlist instances are dropped
        // instead of one being flagged.
        if (watchlistId != 0) {
            WatchlistLiveData.getInstance(watchlistId).needsUpdate(force);
        } else {
            WatchlistLiveData.clearInstances();
        }
        Widget.update(context);
    }

    /**
     * Id-based variant behind the public Instrument overload; the position is passed to the server
     * unchanged.
     */
    protected void addToWatchlist(Context context, int watchlistId, int instrumentId, int position, Success success) {
        loader.loadFromNetwork(
                Api.boersennews.addToWatchlist(watchlistId, instrumentId, position),
                loader.onSuccess(response -> onChanged(context, watchlistId, response, success)),
                EnumSet.of(Loader.Flag.IS_USER_TRIGGERED)
        );
    }

    protected void removeFromWatchlist(Context context, int watchlistId, int instrumentId, Success success) {
        loader.loadFromNetwork(
                Api.boersennews.removeFromWatchlist(watchlistId, instrumentId),
                loader.onSuccess(response -> onChanged(context, watchlistId, response, success)),
                EnumSet.of(Loader.Flag.IS_USER_TRIGGERED)
        );
    }
}
