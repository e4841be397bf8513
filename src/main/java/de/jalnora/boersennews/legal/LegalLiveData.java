/*
 * Holds the Legal text for one type. The constructor fills it from the cache right away. Every
 * time it gains an active observer, it asks the loader to fetch that type from the API and store
 * the response under the same cache policy.
 */
package de.jalnora.boersennews.legal;

import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.Updatable;

import de.jalnora.boersennews.cache.CacheManager;
import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;

public class LegalLiveData extends NetworkLiveData<Legal> implements Updatable {

    Legal.Type type;

    public LegalLiveData(Legal.Type type) {
        this.type = type;
        loadFromCache();
    }

    protected void loadFromCache() {
        getLoader().loadFromCache(CacheManager.getLegalPolicy(type), setLoadedValue());
    }

    @Override
    protected void onActive() {
        update(null);
    }

    @Override
    public void update(EnumSet<Loader.Flag> flags) {
        getLoader().update(
            Api.boersennewsCacheable.fetchLegal(type),
            setResponseBody(),
            CacheManager.getLegalPolicy(type),
            flags
        );
    }
}
