/*
 * Live news list that shows top news while the query is absent or shorter than three characters,
 * and search results otherwise. Construction fills it from the cached top news, and a SmartUpdater
 * holding this object is switched on and off by onActive and onInactive. search stores a new query
 * and starts an update marked as user-triggered. update picks either a cache-backed refresh of the
 * top news or a network search capped at LIMIT results.
 */
package de.jalnora.boersennews.search.news;

import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.SmartUpdater;
import com.galdato.serenity4.model.update.Updatable;

import de.jalnora.boersennews.cache.CacheManager;
import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.news.News;
import de.jalnora.boersennews.news.NewsCategory;

import java.util.EnumSet;
import java.util.List;

public class NewsSearchLiveData
        extends NetworkLiveData<List<News>>
        implements Updatable {

    public static final int LIMIT = 50;
    public static final int MIN_QUERY_LENGTH = 3;

    static NewsSearchLiveData instance;

    String query;

    SmartUpdater smartUpdater;

    public static NewsSearchLiveData getInstance() {
        if (instance == null)
            instance = new NewsSearchLiveData();

        return instance;
    }

    public NewsSearchLiveData() {
        smartUpdater = new SmartUpdater(this, false);

        // Define how often we want the app to check for new news:

        smartUpdater.setUpdateInterval(60);
        smartUpdater.setActiveUpdateInterval(60);

        loadTopNewsFromCache();
    }

    @Override
    public boolean isEmpty() {
        // Counts as empty only after a value has arrived and that list has no items; before the
        // first load it is not empty.
        return getValue() != null && getValue().isEmpty();
    }

    protected void loadNewsSearchFromNetwork(EnumSet<Loader.Flag> flags) {
        getLoader().loadFromNetwork(Api.boersennews.searchNews(query, LIMIT), setResponseBody(), flags);
    }

    protected void loadTopNewsFromCache() {
        getLoader().loadFromCache(CacheManager.getNewsListPolicy(NewsCategory.Name.TOP_NEWS), setLoadedValue());
    }

    protected void loadTopNewsFromNetwork(EnumSet<Loader.Flag> flags) {
        getLoader().update(Api.boersennewsCacheable.fetchTopNews(), setResponseBody(), CacheManager.getNewsListPolicy(NewsCategory.Name.TOP_NEWS), flags);
    }

    /**
     * Lifecycle methods:
     */

    @Override
    protected void onActive() {
        smartUpdater.onActive();
    }

    @Override
    protected void onInactive() {
        smartUpdater.onInactive();
    }

    public void search(String query) {
        // Repeating the current query, or passing null, loads nothing; switching to a one- or
        // two-character query reloads the top news instead.
        if (query != null && !query.equals(this.query)) {
            this.query = query;

            update(EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
        }
    }

    protected boolean shouldLoadTopNews() {
        // Example: "ab" (length 2) loads top news, "abc" (length 3) runs a search.
        return query == null || query.length() < MIN_QUERY_LENGTH;
    }

    /**
     * implements Updatable:
     */

    @Override
    public void update(EnumSet<Loader.Flag> flags) {
        if (shouldLoadTopNews())
            loadTopNewsFromNetwork(flags);
        else
            loadNewsSearchFromNetwork(flags);
    }
}
