/*
 * Supplies the market calendar list as one process-wide live data. Construction first fills it
 * from the cache, and a SmartUpdater then triggers update while observers are active, which loads
 * the list through the network API. Fetched responses use the same cache policy as the cache load,
 * so both paths set the one shared value.
 */
package de.jalnora.boersennews.market.calendar;

import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.SmartUpdater;
import com.galdato.serenity4.model.update.Updatable;

import de.jalnora.boersennews.cache.CacheManager;
import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;
import java.util.List;

public class MarketCalendarListLiveData extends NetworkLiveData<List<MarketCalendarItem>> implements Updatable {

    /**
     * Created lazily on the first getInstance call and returned on every later call.
     */
    static MarketCalendarListLiveData instance;

    SmartUpdater smartUpdater;

    protected MarketCalendarListLiveData() {
        // The cache is read before the updater exists, so a cached list can be shown before the
        // first network update completes.
        loadFromCache();
        smartUpdater = new SmartUpdater(this, true);
        smartUpdater.setActiveUpdateInterval(1800);
    }

    public static MarketCalendarListLiveData getInstance() {
        if (instance == null) {
            instance = new MarketCalendarListLiveData();
        }
        return instance;
    }

    @Override
    public boolean isEmpty() {
        // Only a loaded, empty list counts as empty; a null value, meaning nothing has loaded yet,
        // does not.
        return getValue() != null && getValue().isEmpty();
    }

    public void loadFromCache() {
        getLoader().loadFromCache(CacheManager.getMarketCalendarPolicy(), setLoadedValue());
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
        getLoader().update(Api.boersennewsCacheable.fetchMarketCalendar(),
                           setResponseBody(),
                           CacheManager.getMarketCalendarPolicy(),
                           flags);
    }

}
