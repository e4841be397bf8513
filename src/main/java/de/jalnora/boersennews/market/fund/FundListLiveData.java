/*
 * A LiveData for the fund overview that fills itself from the cache first and then refreshes over
 * the network through a SmartUpdater, which is told when observers become active or inactive.
 */
package de.jalnora.boersennews.market.fund;

import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.SmartUpdater;
import com.galdato.serenity4.model.update.Updatable;

import de.jalnora.boersennews.cache.CacheManager;
import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;

public class FundListLiveData extends NetworkLiveData<FundOverview> implements Updatable
{
    SmartUpdater smartUpdater;

    public FundListLiveData()
    {
        loadFromCache();
        smartUpdater = new SmartUpdater(this, true);
        smartUpdater.setActiveUpdateInterval(60);
    }

    @Override
    public boolean isEmpty()
    {
        // Returns true only when a value exists and its stock, money market, mixed and ETF lists
        // are all empty; with no value yet, it returns false.
        return getValue() != null
                && getValue().getStockFunds().isEmpty()
                && getValue().getMoneyMarketFunds().isEmpty()
                && getValue().getMixedFunds().isEmpty()
                && getValue().getEtf().isEmpty();
    }

    public void loadFromCache()
    {
        getLoader().loadFromCache(CacheManager.getFundOverviewPolicy(), setLoadedValue());
    }

    @Override
    protected void onActive()
    {
        smartUpdater.onActive();
    }

    @Override
    protected void onInactive()
    {
        smartUpdater.onInactive();
    }

    @Override
    public void update(EnumSet<Loader.Flag> flags)
    {
        // Fetches the fund market endpoint and stores the response under the same cache policy
        // that loadFromCache reads, passing the flags through unchanged.
        getLoader().update(
                Api.boersennewsCacheable.fetchFundMarket(),
                setResponseBody(),
                CacheManager.getFundOverviewPolicy(),
                flags);
    }
}
