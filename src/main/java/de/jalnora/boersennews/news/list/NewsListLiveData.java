/*
 * Live news list that loads from the network by instrument, by watchlist or by category, and takes
 * bookmarked news from NewsBookmarkManager. A SmartUpdater set up in init calls update, which
 * picks the source, and category lists also get an initial value from the cache. While active it
 * is subscribed on the main event bus, so bookmark changes refresh the bookmark list; it
 * unsubscribes when inactive.
 */
package de.jalnora.boersennews.news.list;

import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.SmartUpdater;
import com.galdato.serenity4.model.update.Updatable;
import com.squareup.otto.Subscribe;

import de.jalnora.boersennews.cache.CacheManager;
import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.news.News;
import de.jalnora.boersennews.news.NewsCategory;
import de.jalnora.boersennews.news.bookmark.NewsBookmarkEvent;
import de.jalnora.boersennews.news.bookmark.NewsBookmarkManager;

import java.util.EnumSet;
import java.util.List;

import retrofit2.Call;

public class NewsListLiveData extends NetworkLiveData<List<News>> implements Updatable {

    int instrumentId;
    int watchlistId;
    NewsCategory.Name categoryName;
    SmartUpdater smartUpdater;

    /**
     * Category lists keep both ids at 0, which makes them cacheable.
     */
    public NewsListLiveData(NewsCategory.Name categoryName) {
        this.categoryName = categoryName;
        init();
    }

    /**
     * Leaves categoryName null, so these lists skip the cache; if both ids are set, the instrument
     * takes precedence in update.
     */
    public NewsListLiveData(int instrumentId, int watchlistId) {
        this.instrumentId = instrumentId;
        this.watchlistId = watchlistId;
        init();
    }

    /**
     * Categories not listed here, such as bookmarked news, give null and are not
     * loaded from the network by this method.
     */
    protected Call getNewsListCall(NewsCategory.Name categoryName) {
        // Trading tips and personal news use the plain client, and the other listed categories use
        // the cacheable one.
        switch (categoryName) {
            case TOP_NEWS:
                return Api.boersennewsCacheable.fetchTopNews();
            case TRADING_TIP:
                return Api.boersennews.fetchTradingTipList();
            case STOCK_NEWS:
                return Api.boersennewsCacheable.fetchStockNews();
            case FUND_NEWS:
                return Api.boersennewsCacheable.fetchFundNews();
            case BOND_NEWS:
                return Api.boersennewsCacheable.fetchBondNews();
            case COMMODITY_NEWS:
                return Api.boersennewsCacheable.fetchCommodityNews();
            case CURRENCY_NEWS:
                return Api.boersennewsCacheable.fetchCurrencyNews();
            case PERSONAL_NEWS:
                return Api.boersennews.fetchPersonalNews();
        }
        return null;
    }

    protected void init() {
        if (isCacheable()) {
            // load initial value from cache
            loadFromCache();
            smartUpdater = new SmartUpdater(this, true);
        } else {
            // update news list every 60 seconds
            smartUpdater = new SmartUpdater(this, false);
            smartUpdater.setUpdateInterval(60);
        }

        // update list every 60 seconds if it's active
        smartUpdater.setActiveUpdateInterval(60);
    }

    protected boolean isCacheable() {
        // True only for the category constructor with a non-null category, which includes
        // bookmarked news.
        return categoryName != null && instrumentId == 0 && watchlistId == 0;
    }

    @Override
    public boolean isEmpty() {
        // A null value, meaning nothing has loaded yet, does not count as empty, so the empty
        // state waits for an actual empty list.
        return getValue() != null && getValue().isEmpty();
    }

    public void loadFromCache() {
        getLoader().loadFromCache(CacheManager.getNewsListPolicy(categoryName), setLoadedValue());
    }

    @Override
    protected void onActive() {
        // Reloading here picks up bookmark changes made while inactive, since events arrive only
        // while this object is registered.
        if (NewsCategory.Name.BOOKMARKED_NEWS == categoryName) {
            // update bookmarked news list once it's active
            setValue(NewsBookmarkManager.get().getNewsList());
        }
        // register event system
        EventSystem.getMainBus().register(this);

        smartUpdater.onActive();
    }

    @Subscribe
    public void onBookmarkEvent(NewsBookmarkEvent event) {
        if (NewsCategory.Name.BOOKMARKED_NEWS == categoryName) {
            // update bookmarked news list
            setValue(NewsBookmarkManager.get().getNewsList());
        }
    }

    @Override
    protected void onInactive() {
        // unregister event subscriber
        EventSystem.getMainBus().unregister(this);

        smartUpdater.onInactive();
    }

    @Override
    public void update(EnumSet<Loader.Flag> loaderFlags) {
        // Checked in the order instrument, watchlist, category; a null categoryName is skipped
        // here because the switch in getNewsListCall would throw on it.
        if (instrumentId != 0) { // instrument
            // load instrument news
            getLoader().loadFromNetwork(Api.boersennewsCacheable.fetchNewsList(instrumentId), setResponseBody(), loaderFlags);

        } else if (watchlistId != 0) { // watchlist
            // load watchlist news
            getLoader().loadFromNetwork(Api.boersennews.fetchNewsForWatchlist(watchlistId), setResponseBody(), loaderFlags);

        } else if (categoryName != null) { // category
            Call call = getNewsListCall(categoryName);
            // The call is null for bookmarks and unlisted categories, so nothing is fetched for
            // them; bookmark data comes from onActive and onBookmarkEvent instead.
            if (call != null) {
                getLoader().update(call, setResponseBody(), CacheManager.getNewsListPolicy(categoryName), loaderFlags);
            }
        }
    }

}
