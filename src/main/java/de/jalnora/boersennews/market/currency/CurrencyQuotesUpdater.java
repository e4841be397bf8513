/*
 * Keeps the cached currency rate list fresh while a lifecycle owner is started. observe()
 * registers the shared instance with an owner. On start it joins the updatables that are refreshed
 * when data is outdated, and on stop it leaves them. Each update fetches the currency market
 * through the network loader and stores the result under "currencyList", where
 * CurrencyConversionManager reads it.
 */
package de.jalnora.boersennews.market.currency;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.NetworkLoader;
import com.galdato.serenity4.model.update.Updatable;
import com.galdato.serenity4.model.update.Update;

import de.jalnora.boersennews.cache.CacheManager;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;
import java.util.List;

public class CurrencyQuotesUpdater implements LifecycleObserver, Updatable {

    static CurrencyQuotesUpdater instance;

    NetworkLoader loader = new NetworkLoader();

    protected CurrencyQuotesUpdater() {
    }

    /**
     * Creates the single shared instance on the first call and returns it after that.
     */
    public static CurrencyQuotesUpdater getInstance() {
        if (instance == null) {
            instance = new CurrencyQuotesUpdater();
        }
        return instance;
    }

    public void observe(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onActive() {
        // Registered only between ON_START and ON_STOP, so no refreshes are triggered while the
        // owner is stopped.
        Update.whenOutdated().add(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onInActive() {
        Update.whenOutdated().remove(this);
    }

    protected void onUpdated(List<Instrument> body) {
        // Replaces the whole cached list; the key must match the one CurrencyConversionManager
        // reads.
        Cache.put("currencyList", body);
    }

    @Override
    public void update(EnumSet<Loader.Flag> flags) {
        // The caller's flags go to the loader together with the cache policy for the currency
        // list.
        loader.update(
                Api.boersennewsCacheable.fetchCurrencyMarket(),
                loader.onSuccess(this::onUpdated),
                CacheManager.getCurrencyListPolicy(),
                flags);
    }
}
