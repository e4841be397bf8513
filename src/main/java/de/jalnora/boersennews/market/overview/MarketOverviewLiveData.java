/*
 * Singleton holding the market teaser for the market tab. On construction it first asks the loader
 * for a cached teaser under the market overview cache policy, then creates the SmartUpdater with
 * an active update interval of 60. Each update() fetches the teaser through the cacheable API and
 * stores the response under the same cache policy. The updater is started and stopped by onActive
 * and onInactive as observers come and go.
 */
package de.jalnora.boersennews.market.overview;

import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.SmartUpdater;
import com.galdato.serenity4.model.update.Updatable;

import de.jalnora.boersennews.cache.CacheManager;
import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;

public class MarketOverviewLiveData extends NetworkLiveData<MarketTeaser> implements Updatable {
    static MarketOverviewLiveData instance;

    SmartUpdater smartUpdater;

    protected MarketOverviewLiveData() {
        loadFromCache();
        smartUpdater = new SmartUpdater(this, true);
        smartUpdater.setActiveUpdateInterval(60);
    }

    public static MarketOverviewLiveData getInstance() {
        if (instance == null) instance = new MarketOverviewLiveData();
        return instance;
    }

    protected void loadFromCache() {
        getLoader().loadFromCache(CacheManager.getMarketOverviewPolicy(),
                                  setLoadedValue());
    }

    public void needsUpdate() {
        smartUpdater.needsUpdate();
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
    public void update(EnumSet<Loader.Flag> flags) {
        // The flags are passed straight to the loader. Unlike the notes list, there is no enable
        // switch here, so every call triggered by the updater goes to the loader.
        getLoader().update(Api.boersennewsCacheable.fetchMarketTeaser(),
                           setResponseBody(),
                           CacheManager.getMarketOverviewPolicy(),
                           flags);
    }
}
