/*
 * Picks the watchlist collection live data from LiveDataCache by a key built from the user id,
 * supplying how to create it when the cache needs one.
 */
package de.jalnora.boersennews.market.watchlist.collection;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;
import com.galdato.serenity4.model.LiveDataCache;

/**
 * Gets a live data object that loads a list of watchlists.
 */
public class WatchlistCollectionViewModel extends ViewModel implements BundledArguments {
    WatchlistCollectionLiveData watchlistCollectionLiveData;

    @Override
    public void createWithArguments(Bundle arguments) {
        // A missing "userId" reads as 0 and selects the shared entry from
        // WatchlistCollectionLiveData.getInstance; any other id, such as 42, uses the key
        // "watchlistCollection:42" with its own live data.
        int userId = arguments.getInt("userId");
        if (userId != 0) {
            String key = "watchlistCollection:" + userId;
            watchlistCollectionLiveData = LiveDataCache.getInstance().apply(key,
                    () -> new WatchlistCollectionLiveData(userId));
        } else {
            watchlistCollectionLiveData = LiveDataCache.getInstance().apply("watchlistCollection",
                    WatchlistCollectionLiveData::getInstance);
        }
    }

    /**
     * Null until createWithArguments has run.
     */
    public WatchlistCollectionLiveData getWatchlistCollectionLiveData() {
        return watchlistCollectionLiveData;
    }
}
