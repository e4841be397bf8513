/*
 * Holds the WatchlistLiveData for one watchlist chosen from the fragment arguments, where missing
 * arguments give ids of 0. With a positive userId the data comes from LiveDataCache, so screens
 * for the same user and watchlist share one instance; otherwise the per-id instance from
 * WatchlistLiveData.getInstance is used.
 */
package de.jalnora.boersennews.market.watchlist;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;
import com.galdato.serenity4.model.LiveDataCache;

import de.jalnora.boersennews.user.UserLiveData;

public class WatchlistViewModel extends ViewModel implements BundledArguments {

    WatchlistLiveData watchlistLiveData;

    @Override
    public void createWithArguments(Bundle arguments) {
        int watchlistId = (arguments != null) ? arguments.getInt("watchlistId") : 0;
        int userId = (arguments != null) ? arguments.getInt("userId") : 0;

        // For example, userId 12 and watchlistId 3 give the cache key "watchlist:12:3".
        watchlistLiveData = (userId > 0) ? LiveDataCache.getInstance()
                .apply("watchlist:" + userId + ":" + watchlistId, () -> new WatchlistLiveData(userId, watchlistId)) : WatchlistLiveData.getInstance(watchlistId);
    }

    public UserLiveData getUserLiveData() {
        return UserLiveData.getInstance();
    }

    public WatchlistLiveData getWatchlistLiveData() {
        return watchlistLiveData;
    }
}
