/*
 * Loads community search data into one observable value and picks its source by query length. A
 * null query, or one shorter than two characters, leads to the top-search lists. These come from
 * the local cache when it is up to date and otherwise from the network, and fresh network data is
 * written back to the cache. Longer queries go to the search endpoint, with a small limit for the
 * general search and a larger one when a name narrows it. update makes this choice for search and
 * the framework, while onActive reloads the top search directly.
 */
package de.jalnora.boersennews.search.community;

import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.cache.CachePolicy;
import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.Updatable;

import de.jalnora.boersennews.cache.CacheManager;
import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;

public class CommunitySearchLiveData extends NetworkLiveData<CommunityResult> implements Updatable {

    public static final int LIMIT = 5;
    public static final int MIN_QUERY_LENGTH = 2;
    public static final int NAMED_LIMIT = 50;
    /**
     * Shared instance handed out by getInstance, created on the first call.
     */
    static CommunitySearchLiveData instance;
    String lastValidQuery;
    String name;
    String query;

    public CommunitySearchLiveData() {
    }

    public CommunitySearchLiveData(String name, String query) {
        this.name = name;
        this.query = query;
        search();
    }

    public static CommunitySearchLiveData getInstance() {
        if (instance == null) {
            instance = new CommunitySearchLiveData();
        }
        return instance;
    }

    public String getLastValidQuery() {
        return lastValidQuery;
    }

    @Override
    public boolean isEmpty() {
        return getValue() != null && getValue().isEmpty();
    }

    protected void loadSearchResult(EnumSet<Loader.Flag> flags) {
        // Set before the request starts, so it holds the query that was sent, not one whose result
        // has already arrived.
        lastValidQuery = query;
        if (name == null) {
            getLoader().loadFromNetwork(
                    Api.boersennews.searchCommunity(query, LIMIT),
                    onSuccess(this::onSearchResultLoaded),
                    flags
            );
        } else {
            getLoader().loadFromNetwork(
                    Api.boersennews.searchCommunity(query, name, NAMED_LIMIT),
                    onSuccess(this::onSearchResultLoaded),
                    flags
            );
        }
    }

    protected void loadTopSearch(EnumSet<Loader.Flag> flags) {
        if (!loadTopSearchFromCache()) {
            loadTopSearchFromNetwork(flags);
        }
    }

    /**
     * A cached top search is published even when it is stale, so observers see data at once. The
     * return value only tells the caller whether a network refresh is still needed. Any parse or
     * cache error is printed and treated as a miss.
     */
    protected boolean loadTopSearchFromCache() {
        try {
            CachePolicy<String> cachePolicy = CacheManager.getCommunityTopSearchPolicy();
            String cachedJson = Cache.get(cachePolicy);
            if (cachedJson != null) {
                CommunityTopSearch topSearch = CommunityTopSearch.fromJson(cachedJson);
                setValue(CommunityResult.with(topSearch));
                return Cache.isUpToDate(cachePolicy);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    protected void loadTopSearchFromNetwork(EnumSet<Loader.Flag> flags) {
        getLoader().loadFromNetwork(
                Api.boersennews.fetchCommunityTopSearch(),
                onSuccess(this::onTopSearchLoaded),
                flags
        );
    }

    /**
     * Deletes the stored cache time for the top-search policy and leaves the cached JSON in place.
     */
    public void needsUpdate() {
        Cache.deleteCacheTime(CacheManager.getCommunityTopSearchPolicy());
    }

    @Override
    protected void onActive() {
        super.onActive();
        // Reloads the top search, with no flags, each time an observer becomes active while no
        // usable query is set.
        if (shouldLoadTopSearch()) {
            loadTopSearch(null);
        }
    }

    protected void onSearchResultLoaded(CommunitySearchResult searchResult) {
        setValue(CommunityResult.with(searchResult));
    }

    protected void onTopSearchLoaded(CommunityTopSearch topSearch) {
        Cache.put(CacheManager.getCommunityTopSearchPolicy(), topSearch.toJson());
        setValue(CommunityResult.with(topSearch));
    }

    public void search(String query) {
        // Null or repeated queries are ignored, so retyping the same text sends no request; a new
        // query is marked as user triggered.
        if (query != null && !query.equals(this.query)) {
            this.query = query;
            update(EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
        }
    }

    protected void search() {
        update(EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }

    protected boolean shouldLoadTopSearch() {
        // Example: "a" has length 1 and shows the top search; "ab" reaches MIN_QUERY_LENGTH 2 and
        // runs a real search.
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
