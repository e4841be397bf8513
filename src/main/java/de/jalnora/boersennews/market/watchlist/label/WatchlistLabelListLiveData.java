/*
 * Process-wide holder of the user's watchlist label list, filled from the cache when the instance
 * is created and later refreshed from the network through the inherited loader and the label cache
 * policy. SmartUpdater receives this object as its Updatable, is told of active and inactive
 * changes, and has an active update interval of 60. needsUpdate and update start network fetches
 * with different loader flags. clear deletes the cached list and the value, then starts a forced
 * reload.
 */
package de.jalnora.boersennews.market.watchlist.label;

import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.cache.CachePolicy;
import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.SmartUpdater;
import com.galdato.serenity4.model.update.Updatable;

import de.jalnora.boersennews.cache.CacheManager;
import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;
import java.util.List;

public class WatchlistLabelListLiveData extends NetworkLiveData<List<WatchlistLabel>> implements Updatable {

    /**
     * Created on the first getInstance call and reused for the rest of the process.
     */
    static WatchlistLabelListLiveData instance;

    SmartUpdater smartUpdater;

    protected WatchlistLabelListLiveData() {
        loadFromCache();

        smartUpdater = new SmartUpdater(this, true);
        smartUpdater.setActiveUpdateInterval(60);
    }

    public static WatchlistLabelListLiveData getInstance() {
        if (instance == null) {
            instance = new WatchlistLabelListLiveData();
        }
        return instance;
    }

    public void clear() {
        Cache.delete(getCachePolicy());
        setValue(null);
        // The reload after clearing uses the non-user flag set.
        needsUpdate(false);
    }

    protected CachePolicy<List<WatchlistLabel>> getCachePolicy() {
        return CacheManager.getWatchlistLabelListPolicy();
    }

    public boolean hasValue() {
        return getValue() != null;
    }

    @Override
    public boolean isEmpty() {
        // Returns false while no value is loaded, so "not loaded yet" and "loaded but empty" stay
        // apart; hasValue covers the former.
        return getValue() != null && getValue().isEmpty();
    }

    public boolean isUpToDate() {
        return Cache.isUpToDate(getCachePolicy());
    }

    public void loadFromCache() {
        getLoader().loadFromCache(getCachePolicy(), setLoadedValue());
    }

    public void needsUpdate(boolean isUserTriggered) {
        if (isUserTriggered) {
            // Both branches pass FORCE; only the second flag differs, IS_USER_TRIGGERED versus
            // IF_NOT_LOADING.
            update(EnumSet.of(Loader.Flag.FORCE, Loader.Flag.IS_USER_TRIGGERED));
        } else {
            update(EnumSet.of(Loader.Flag.FORCE, Loader.Flag.IF_NOT_LOADING));
        }
    }

    @Override
    protected void onActive() {
        smartUpdater.onActive();
    }

    @Override
    protected void onInactive() {
        smartUpdater.onInactive();
    }

    @Override
    public void update(EnumSet<Loader.Flag> networkFlags) {
        // The inherited isUpdatesEnabled decides from the flags whether any network call is made.
        if (isUpdatesEnabled(networkFlags)) {
            getLoader().update(Api.boersennews.fetchWatchlistLabelList(), setResponseBody(), getCachePolicy(), networkFlags);
        }
    }

}
