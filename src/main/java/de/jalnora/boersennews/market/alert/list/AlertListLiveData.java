/*
 * Shares one alert list across the app. The single instance first fills itself from the cache,
 * then a SmartUpdater driven by the active and inactive callbacks refreshes it from the network,
 * with the response going through the alert-list cache policy. clear wipes both cache and value
 * and requests a fresh load.
 */
package de.jalnora.boersennews.market.alert.list;

import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.SmartUpdater;
import com.galdato.serenity4.model.update.Updatable;

import de.jalnora.boersennews.cache.CacheManager;
import de.jalnora.boersennews.market.alert.Alert;
import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;
import java.util.List;

public class AlertListLiveData extends NetworkLiveData<List<Alert>> implements Updatable {

    static AlertListLiveData instance;
    SmartUpdater smartUpdater;

    protected AlertListLiveData() {
        loadFromCache();
        // Created after the cache load, so needsUpdate and the lifecycle callbacks work only once
        // the constructor has finished; 60 is the update interval while observers are active.
        smartUpdater = new SmartUpdater(this, true);
        smartUpdater.setActiveUpdateInterval(60);
    }

    /**
     * Lazy creation without locking, so calls are expected from a single thread such as the main
     * thread.
     */
    public static AlertListLiveData getInstance() {
        if (instance == null) {
            instance = new AlertListLiveData();
        }
        return instance;
    }

    public void clear() {
        Cache.delete(CacheManager.getAlertListPolicy());
        setValue(null);
        needsUpdate();
    }

    @Override
    public boolean isEmpty() {
        return getValue() != null && getValue().isEmpty();
    }

    public void loadFromCache() {
        getLoader().loadFromCache(CacheManager.getAlertListPolicy(), setLoadedValue());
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
        if (isUpdatesEnabled(flags)) {
            getLoader().update(Api.boersennews.fetchAlertList(), setResponseBody(), CacheManager.getAlertListPolicy(), flags);
        }
    }

}
