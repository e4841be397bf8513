/*
 * Process-wide holder of the market trend data. The single instance first fills itself from cache,
 * then a SmartUpdater refreshes it from the API. The updater is told whenever the LiveData gains
 * or loses active observers. update fetches the trend and stores the response body under the
 * market trend cache policy.
 */
package de.jalnora.boersennews.market.trendlist;

import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.SmartUpdater;
import com.galdato.serenity4.model.update.Updatable;

import de.jalnora.boersennews.cache.CacheManager;
import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;

public class MarketTrendLiveData extends NetworkLiveData<MarketTrend> implements Updatable {

	static MarketTrendLiveData instance;

	SmartUpdater smartUpdater;

	protected MarketTrendLiveData() {
		init();
	}

	public static MarketTrendLiveData getInstance() {
		if (instance == null) {
			instance = new MarketTrendLiveData();
		}
		return instance;
	}

	protected void init() {
		loadFromCache();
		// Created after the cache read. onActive and onInactive forward this LiveData's activity
		// changes to it.
		smartUpdater = new SmartUpdater(this, true);
		smartUpdater.setActiveUpdateInterval(60);
	}

	@Override
	public boolean isEmpty() {
		// False while no value is loaded, so only a loaded trend with both lists empty counts as
		// empty.
		return getValue() != null && getValue().isEmpty();
	}

	public void loadFromCache() {
		getLoader().loadFromCache(CacheManager.getMarketTrendPolicy(), setLoadedValue());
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
		getLoader().update(Api.boersennewsCacheable.fetchMarketTrend(), setResponseBody(), CacheManager.getMarketTrendPolicy(), flags);
	}
}
