/*
 * Shared observable source of market search results. Short queries (null or shorter than
 * MIN_QUERY_LENGTH) load top searches, from the cache first and from the network only when the
 * cached copy is missing or not up to date. Longer queries load result groups from the network,
 * using LIMIT when no type name is set and NAMED_LIMIT when one is. Every outcome is wrapped in a
 * MarketResult and published with setValue.
 */
package de.jalnora.boersennews.search.market;

import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.cache.CachePolicy;
import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.Updatable;

import de.jalnora.boersennews.cache.CacheManager;
import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;
import java.util.List;

public class MarketSearchLiveData extends NetworkLiveData<MarketResult> implements Updatable {

	public static final int LIMIT = 5;
	/**
	 * Queries shorter than this, such as "a", show top searches instead of running a search.
	 */
	public static final int MIN_QUERY_LENGTH = 2;
	public static final int NAMED_LIMIT = 50;
	static MarketSearchLiveData instance;

	/**
	 * Created lazily on the first call, after which every caller of getInstance shares the same
	 * instance.
	 */
	public static MarketSearchLiveData getInstance() {
		if (instance == null) {
			instance = new MarketSearchLiveData();
		}
		return instance;
	}

	String lastValidQuery;
	String name;
	String query;

	public MarketSearchLiveData() {
	}

	/**
	 * Starts loading immediately with user-triggered flags. Because this goes through update, a
	 * query shorter than two characters still loads top searches rather than named results.
	 */
	public MarketSearchLiveData(String name, String query) {
		this.name = name;
		this.query = query;
		search();
	}

	public String getLastValidQuery() {
		return lastValidQuery;
	}

	/**
	 * lastValidQuery records the query when a network search starts, not when it completes.
	 */
	protected void loadSearchResult(EnumSet<Loader.Flag> flags) {
		lastValidQuery = query;
		if (name == null) {
			getLoader().loadFromNetwork(Api.boersennews.searchMarket(query, LIMIT), onSuccess(this::onSearchResultLoaded), flags);
		} else {
			getLoader().loadFromNetwork(Api.boersennews.searchMarket(query, name, NAMED_LIMIT), onSuccess(this::onSearchResultLoaded), flags);
		}
	}

	protected void loadTopSearch(EnumSet<Loader.Flag> flags) {
		boolean topSearchFromCache = loadTopSearchFromCache();
		if (!topSearchFromCache) {
			loadTopSearchFromNetwork(flags);
		}
	}

	/**
	 * Publishes a cached top search right away even when it is stale. Returns true only when that
	 * entry is still up to date, so a stale or absent entry makes loadTopSearch also fetch from
	 * the network.
	 */
	protected boolean loadTopSearchFromCache() {
		CachePolicy<MarketTopSearch> policy = CacheManager.getMarketTopSearchPolicy();
		MarketTopSearch search = Cache.get(CacheManager.getMarketTopSearchPolicy());
		if (search != null) {
			setValue(MarketResult.with(search));
			return Cache.isUpToDate(policy);
		}
		return false;
	}

	protected void loadTopSearchFromNetwork(EnumSet<Loader.Flag> flags) {
		getLoader().loadFromNetwork(Api.boersennews.fetchMarketTopSearch(), onSuccess(this::onTopSearchLoaded), flags);
	}

	/**
	 * Only the cache time is deleted. The cached top search itself stays, and
	 * loadTopSearchFromCache still publishes it.
	 */
	public void needsUpdate() {
		Cache.deleteCacheTime(CacheManager.getMarketTopSearchPolicy());
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	protected void onActive() {
		super.onActive();
		if (shouldLoadTopSearch()) {
			loadTopSearch(null);
		}
	}

	protected void onSearchResultLoaded(List<MarketSearchResult> searchResultList) {
		setValue(MarketResult.with(searchResultList));
	}

	protected void onTopSearchLoaded(MarketTopSearch topSearch) {
		Cache.put(CacheManager.getMarketTopSearchPolicy(), topSearch);
		setValue(MarketResult.with(topSearch));
	}

	/**
	 * Null or unchanged queries are ignored, so repeated identical values from SearchQuery cause
	 * no reload.
	 */
	public void search(String query) {
		if (query != null && !query.equals(this.query)) {
			this.query = query;
			update(EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
		}
	}

	protected void search() {
		update(EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
	}

	protected boolean shouldLoadTopSearch() {
		return query == null || query.length() < MIN_QUERY_LENGTH;
	}

	@Override
	public void update(EnumSet<Loader.Flag> flags) {
		if (shouldLoadTopSearch()) {
			loadTopSearch(flags);
		} else {
			loadSearchResult(flags);
		}
	}
}
