/*
 * Holds the instrument list of one market category and keeps it current while it is observed. The
 * constructor first asks the loader for the cached list and then creates a SmartUpdater with an
 * active interval of 60. onActive and onInactive forward to that updater, which triggers update.
 * update picks the API call for the category and lets the loader fetch it and store the response
 * under the category's cache policy.
 */
package de.jalnora.boersennews.market.list;

import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.SmartUpdater;
import com.galdato.serenity4.model.update.Updatable;

import de.jalnora.boersennews.cache.CacheManager;
import de.jalnora.boersennews.market.MarketCategory;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.network.Api;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import retrofit2.Call;

public class MarketListLiveData extends NetworkLiveData<List<Instrument>> implements Updatable {

    MarketCategory.Name categoryName;
    SmartUpdater smartUpdater;

    public MarketListLiveData(MarketCategory.Name categoryName) {
        this.categoryName = categoryName;
        init();
    }

    protected void init() {
        // The cache is read before the updater exists, so cached data can fill the value before
        // any network update.
        loadFromCache();
        // Must be set inside the constructor, because onActive and onInactive call it without a
        // null check.
        smartUpdater = new SmartUpdater(this, true);
        smartUpdater.setActiveUpdateInterval(60);
    }

    public void loadFromCache() {
        getLoader().loadFromCache(CacheManager.getMarketListPolicy(categoryName), setLoadedValue());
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
    public boolean isEmpty() {
        // A null value means nothing has loaded yet, so it does not count as empty.
        return getValue() != null && getValue().isEmpty();
    }

    // Update initiieren.
    @Override
    public void update(EnumSet<Loader.Flag> enumSet) {

        // Without a category, no request is made and the value stays as it is.
        if(categoryName != null) {
            Call<List<Instrument>> call = getMarketListCall(categoryName);

            // A category with no mapped call gets an empty list instead of a request, so observers
            // still receive a result.
            if(call != null) {
                getLoader().update(call, setResponseBody(), CacheManager.getMarketListPolicy(categoryName), enumSet);
            } else setValue(new ArrayList<>());
        }
    }

    protected Call<List<Instrument>> getMarketListCall(MarketCategory.Name categoryName) {

        // update filters out null before calling this method, because a switch on a null enum
        // throws NullPointerException.
        switch (categoryName) {
            case OVERVIEW:
                return Api.boersennewsCacheable.fetchMarketOverview();
            case GERMANY:
                return Api.boersennewsCacheable.fetchGermanyMarket();
            case EUROPE:
                return Api.boersennewsCacheable.fetchEuropeMarket();
            case WORLD:
                return Api.boersennewsCacheable.fetchWorldMarket();
            case COMMODITY:
                return Api.boersennewsCacheable.fetchCommodityMarket();
            case CURRENCY:
                return Api.boersennewsCacheable.fetchCurrencyMarket();
            case CRYPTO_CURRENCY:
                return Api.boersennewsCacheable.fetchCryptoCurrency();
            case BLOCK_CHAIN_STOCK:
                return Api.boersennewsCacheable.fetchBlockChainStock();
        }

        // Reached by any category not listed above.
        return null;
    }
}
