/*
 * Holds the list of watchlists for the current user, or for another user when built with a userId,
 * and keeps it current through a SmartUpdater. The shared instance from getInstance has userId 0:
 * it first loads the cached copy and later refreshes through the loader's cache-aware update,
 * while another user's list is fetched straight from the network. Activity changes and reload
 * requests go to the updater, and update, required by Updatable, issues the request.
 */
package de.jalnora.boersennews.market.watchlist.collection;

import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.SmartUpdater;
import com.galdato.serenity4.model.update.Updatable;

import de.jalnora.boersennews.cache.CacheManager;
import de.jalnora.boersennews.market.watchlist.Watchlist;
import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;
import java.util.List;

public class WatchlistCollectionLiveData extends NetworkLiveData<List<Watchlist>> implements Updatable {

    /**
     * Created lazily on first use and shared; it is always the userId 0 instance.
     */
    static WatchlistCollectionLiveData instance;

    public static WatchlistCollectionLiveData getInstance() {
        if (instance == null) {
            instance = new WatchlistCollectionLiveData();
        }
        return instance;
    }

    SmartUpdater smartUpdater;

    int userId;

    /**
     * userId keeps its default of 0 here, so init takes the cached path.
     */
    public WatchlistCollectionLiveData() {
        init();
    }

    public WatchlistCollectionLiveData(int userId) {
        this.userId = userId;
        init();
    }

    /**
     * Deletes the cached copy and the value, then flags an update without forcing it.
     */
    public void clear() {
        Cache.delete(CacheManager.getWatchlistCollectionPolicy());

        setValue(null);
        needsUpdate(false);
    }

    /**
     * Always reports non-empty, even while the value is null.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    public int getWatchlistCount() {
        List<Watchlist> watchlists = getValue();
        return (watchlists == null) ? 0 : watchlists.size();
    }

    /**
     * Sums instrument counts across watchlists; for example, watchlists holding 2, 0 and 5
     * instruments give 7, and no loaded value gives 0.
     */
    public int getWatchlistItemCount() {
        List<Watchlist> watchlists = getValue();
        if (watchlists == null) {
            return 0;
        }

        int count = 0;
        for (Watchlist watchlist : watchlists) {
            count += watchlist.getInstrumentCount();
        }
        return count;
    }

    protected void init() {
        // only the own collection (userId 0) is cached
        if (userId == 0) {
            loadFromCache();
            smartUpdater = new SmartUpdater(this, true);
        } else {
            smartUpdater = new SmartUpdater(this, false);
            smartUpdater.setUpdateInterval(60);
        }
        smartUpdater.setActiveUpdateInterval(60);
    }

    /**
     * Linear scan over every watchlist; it returns false while nothing is loaded.
     */
    public boolean isOnAnyWatchlist(int instrumentId) {
        List<Watchlist> watchlists = getValue();
        if (watchlists != null) {
            for (Watchlist watchlist : watchlists) {
                if (watchlist.containsInstrument(instrumentId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void loadFromCache() {
        getLoader().loadFromCache(CacheManager.getWatchlistCollectionPolicy(), setLoadedValue());
    }

    public void needsUpdate(boolean updateImmediately) {
        smartUpdater.needsUpdate(updateImmediately);
    }

    @Override
    protected void onActive() {
        // Registered on the main bus only while observed, and unregistered in onInactive.
        EventSystem.getMainBus().register(this);

        smartUpdater.onActive();
    }

    @Override
    protected void onInactive() {
        EventSystem.getMainBus().unregister(this);

        smartUpdater.onInactive();
    }

    /**
     * Flags from the updater pass through unchanged; only the own list goes through the cache
     * policy, matching the cache load in init.
     */
    @Override
    public void update(EnumSet<Loader.Flag> flags) {
        if (userId != 0) {
            getLoader().loadFromNetwork(Api.boersennews.fetchWatchlistCollection(userId), this.setResponseBody(), flags);
        } else {
            getLoader().update(Api.boersennews.fetchWatchlistCollection(), this.setResponseBody(), CacheManager.getWatchlistCollectionPolicy(), flags);
        }
    }
}
