/*
 * Keeps the state-bond overview for the market screen. It loads the cached copy in its
 * constructor, refreshes from the network API through a SmartUpdater, and writes the response back
 * under the same cache policy.
 */
package de.jalnora.boersennews.market.statebond;

import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.SmartUpdater;
import com.galdato.serenity4.model.update.Updatable;

import de.jalnora.boersennews.cache.CacheManager;
import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;

public class StateBondListLiveData extends NetworkLiveData<StateBondOverview>
        implements Updatable {

    SmartUpdater smartUpdater;

    public StateBondListLiveData() {
        // Runs before the updater is created, so a cached overview can be in place before any
        // network update.
        loadFromCache();

        smartUpdater = new SmartUpdater(this, true);
        smartUpdater.setActiveUpdateInterval(1 * 60);
    }

    @Override
    public boolean isEmpty() {
        // A null value counts as not empty, so nothing has loaded yet. The value is empty only
        // when all four lists are empty; getters turn null lists into empty ones, so a missing
        // list counts as empty.
        return getValue() != null
                && getValue().getTwoYears().isEmpty()
                && getValue().getFiveYears().isEmpty()
                && getValue().getTenYears().isEmpty()
                && getValue().getBestSales().isEmpty();
    }

    /**
     * Loads data from cache.
     */
    public void loadFromCache() {
        getLoader().loadFromCache(
                CacheManager.getStateBondOverviewPolicy(),
                setLoadedValue());
    }

    @Override
    protected void onActive() {
        // Forwards observer activity to smartUpdater, which the constructor configured with an
        // active update interval.
        smartUpdater.onActive();
    }

    @Override
    protected void onInactive() {
        smartUpdater.onInactive();
    }

    /**
     * Updates the live data.
     *
     * @param flags Used to modify the update process.
     */
    @Override
    public void update(EnumSet<Loader.Flag> flags) {
        // The fetched body goes through setResponseBody and is cached under the same policy that
        // loadFromCache reads.
        getLoader().update(
                Api.boersennewsCacheable.fetchStateBondMarket(),
                setResponseBody(),
                CacheManager.getStateBondOverviewPolicy(),
                flags);
    }
}
