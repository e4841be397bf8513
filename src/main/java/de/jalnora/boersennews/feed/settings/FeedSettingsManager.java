/*
 * Sends feed-setting changes to the API through a NetworkLoader. After a successful response it
 * invalidates the shared FeedSettingsLiveData and then runs the caller's callback. get() builds a
 * fresh manager on each call, so no loader is shared between requests.
 */
package de.jalnora.boersennews.feed.settings;

import com.galdato.serenity4.model.Success;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.NetworkLoader;

import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.network.ApiResponse;

import java.util.EnumSet;

public class FeedSettingsManager {
    NetworkLoader loader = new NetworkLoader();

    public static FeedSettingsManager get() {
        return new FeedSettingsManager();
    }


    /**
     * Sends 1 for the hot-stocks-club flag alone, and enableHotStocksFeed does the same for hot
     * stocks.
     */
    public void enableHotStocksClubFeed(Success onSuccess) {
        getLoader().loadFromNetwork(
                Api.boersennews.saveHotStocksClubFeedSetting(1),
                loader.onSuccess(response -> onSaved(response, onSuccess)),
                EnumSet.of(Loader.Flag.IS_USER_TRIGGERED)
        );
    }

    public void enableHotStocksFeed(Success onSuccess) {
        getLoader().loadFromNetwork(
                Api.boersennews.saveHotStocksFeedSetting(1),
                loader.onSuccess(response -> onSaved(response, onSuccess)),
                EnumSet.of(Loader.Flag.IS_USER_TRIGGERED)
        );
    }

    public NetworkLoader getLoader() {
        return loader;
    }

    /**
     * A null response or a non-success status is ignored, so the callback runs only for a
     * confirmed save. Invalidation comes first, which lets the callback put fresh data back
     * afterwards.
     */
    protected void onSaved(ApiResponse response, Success onSuccess) {
        if (response != null && response.getStatus().isSuccess()) {
            FeedSettingsLiveData.getInstance().needsUpdate();
            if (onSuccess != null) {
                onSuccess.onSuccess();
            }
        }
    }

    public void resetFeedsNotAdFree() {}

    /**
     * The arguments are positional, with commodities before currencies, unlike the field order.
     * Swapping two of them changes which flag the server stores.
     */
    public void saveFeedSettings(FeedSettings settings, Success onSuccess) {
        getLoader().loadFromNetwork(
                Api.boersennews.saveFeedSettings(toInt(settings.isBreakingNews()), toInt(settings.isHotStocks()), toInt(settings.isHotStocksClub()), toInt(settings.isGeneral()), toInt(settings.isBonds()), toInt(settings.isCommodities()), toInt(settings.isCurrencies()), toInt(settings.isCryptoCurrencies()), toInt(settings.isCertificates())),
                loader.onSuccess(response -> onSaved(response, onSuccess)),
                EnumSet.of(Loader.Flag.IS_USER_TRIGGERED)
        );
    }

    /**
     * Example: true becomes 1 and false becomes 0.
     */
    protected int toInt(boolean value) {
        return value ? 1 : 0;
    }
}
