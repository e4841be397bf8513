/*
 * Shared, cached holder for the user's feed settings. It starts from the cache, fetches from the
 * API whenever it gains an active observer, and can be overwritten locally after a save.
 */
package de.jalnora.boersennews.feed.settings;

import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.Updatable;

import de.jalnora.boersennews.cache.CacheManager;
import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;

public class FeedSettingsLiveData extends NetworkLiveData<FeedSettings> implements Updatable {
    static FeedSettingsLiveData instance;

    protected FeedSettingsLiveData() {
        loadFromCache();
    }

    public static FeedSettingsLiveData getInstance() {
        if (instance == null) {
            instance = new FeedSettingsLiveData();
        }
        return instance;
    }

    public void load() {
        update(EnumSet.of(Loader.Flag.IF_NOT_LOADING));
    }

    protected void loadFromCache() {
        getLoader().loadFromCache(CacheManager.getFeedSettingsPolicy(), setLoadedValue());
    }

    /**
     * Deletes the cached copy and clears the value, so observers receive null and the next update
     * finds nothing cached.
     */
    public void needsUpdate() {
        Cache.delete(CacheManager.getFeedSettingsPolicy());
        setValue(null);
    }

    @Override
    protected void onActive() {
        load();
    }

    /**
     * Updates observers and the cache together, so a later cache load sees the same value.
     */
    public void setSettings(FeedSettings settings) {
        setValue(settings);
        getLoader().putToCache(CacheManager.getFeedSettingsPolicy(), settings);
    }

    @Override
    public void update(EnumSet<Loader.Flag> flags) {
        getLoader().update(Api.boersennews.fetchFeedSettings(), setResponseBody(), CacheManager.getFeedSettingsPolicy(), flags);
    }
}
