/*
 * Builds the cache policies for the app's network data and clears user-specific state. Each getter
 * returns a new CachePolicy that pairs a string key with one of the lifetime constants. The keyed
 * getters append their argument to the key, so each category, list name or id gets its own entry.
 * The constants are plain ints handed to the CachePolicy constructor, so they all use whatever
 * unit that constructor expects. clearSensitiveCaches works separately: it empties singleton
 * live-data holders and managers, and it removes only the visitor settings entry through Cache.
 */
package de.jalnora.boersennews.cache;

import com.galdato.serenity4.app.log.store.LogStore;
import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.cache.CachePolicy;
import com.galdato.serenity4.model.LiveDataCache;

import de.jalnora.boersennews.ad.settings.AdSettings;
import de.jalnora.boersennews.blog.Blog;
import de.jalnora.boersennews.blog.list.BlogList;
import de.jalnora.boersennews.chat.info.ChatInfo;
import de.jalnora.boersennews.chat.info.ChatInfoLiveData;
import de.jalnora.boersennews.chat.meta.ChatMetaList;
import de.jalnora.boersennews.chat.meta.ChatMetaListLiveData;
import de.jalnora.boersennews.community.overview.CommunityOverview;
import de.jalnora.boersennews.community.overview.CommunityOverviewLiveData;
import de.jalnora.boersennews.discussion.message.DeletionReason;
import de.jalnora.boersennews.discussion.message.MessageLikeHelper;
import de.jalnora.boersennews.discussion.topic.Topic;
import de.jalnora.boersennews.discussion.topic.list.TopicList;
import de.jalnora.boersennews.discussion.topic.list.TopicListLiveData;
import de.jalnora.boersennews.feed.Feed;
import de.jalnora.boersennews.feed.settings.FeedSettings;
import de.jalnora.boersennews.home.Home;
import de.jalnora.boersennews.home.HomeLiveData;
import de.jalnora.boersennews.home.timeline.Timeline;
import de.jalnora.boersennews.intelligence.availability.MarketIntelligenceAvailability;
import de.jalnora.boersennews.legal.Legal;
import de.jalnora.boersennews.market.MarketCategory;
import de.jalnora.boersennews.market.alert.Alert;
import de.jalnora.boersennews.market.alert.list.AlertListLiveData;
import de.jalnora.boersennews.market.bond.BondOverview;
import de.jalnora.boersennews.market.calendar.MarketCalendarItem;
import de.jalnora.boersennews.market.fund.FundOverview;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.market.overview.MarketTeaser;
import de.jalnora.boersennews.market.portfolio.PortfolioManager;
import de.jalnora.boersennews.market.portfolio.PortfolioResponse;
import de.jalnora.boersennews.market.statebond.StateBondOverview;
import de.jalnora.boersennews.market.trendlist.MarketTrend;
import de.jalnora.boersennews.market.watchlist.Watchlist;
import de.jalnora.boersennews.market.watchlist.WatchlistManager;
import de.jalnora.boersennews.news.News;
import de.jalnora.boersennews.news.NewsAlertManager;
import de.jalnora.boersennews.news.NewsCategory;
import de.jalnora.boersennews.news.overview.NewsOverview;
import de.jalnora.boersennews.notification.history.NotificationHistoryManager;
import de.jalnora.boersennews.search.market.MarketTopSearch;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.UserResponse;
import de.jalnora.boersennews.user.ignore.UserIgnoreManager;
import de.jalnora.boersennews.user.list.UserList;
import de.jalnora.boersennews.user.visitor.Visitor;
import de.jalnora.boersennews.user.visitor.settings.VisitorSettings;
import de.jalnora.boersennews.widget.WidgetData;

import java.util.ArrayList;
import java.util.List;

public class CacheManager
{
    /**
     * Longest lifetime, 3600: twice LONG_CACHE_TIME and sixty times MEDIUM_CACHE_TIME. Here it is
     * used only for feed settings and legal texts.
     */
    public static final int EXTRA_LONG_CACHE_TIME = 3600;
    /**
     * 30 * 60 = 1800. Used for the market calendar, the message deletion reasons and the message
     * like list.
     */
    public static final int LONG_CACHE_TIME = 30 * 60;
    /**
     * MEDIUM, NEWS, TIMELINE, MARKET and HOME all hold 60, but they are separate names, so
     * changing one affects only the policies that use that name.
     */
    public static final int MEDIUM_CACHE_TIME = 60;
    /**
     * COMMUNITY_CACHE_TIME and DEFAULT_CACHE_TIME are both 30. COMMUNITY is used only by
     * getBlogListPolicy; DEFAULT is used by the chat list, community overview and topic list
     * policies.
     */
    public static final int COMMUNITY_CACHE_TIME = 30;
    public static final int DEFAULT_CACHE_TIME = 30;
    public static final int NEWS_CACHE_TIME = 60;
    public static final int TIMELINE_CACHE_TIME = 60;
    public static final int MARKET_CACHE_TIME = 60;
    public static final int HOME_CACHE_TIME = 60;
    public static final int REALTIME_CACHE_TIME = 5;
    public static final int SLOW_REALTIME_CACHE_TIME = 10;

    /**
     * Completely clear caches with privacy relevant data.
     */
    public static void clearSensitiveCaches ()
    {
        LiveDataCache.getInstance().clear();
        HomeLiveData.getInstance().clear();
        // Visitor settings are removed from Cache through a freshly built policy. It carries the
        // key "visitorSettings", the same key that getVisitorSettingsPolicy hands to every caller.
        Cache.delete(getVisitorSettingsPolicy());
        WatchlistManager.get().clear();
        PortfolioManager.get().clear();
        NewsAlertManager.get().clear();
        AlertListLiveData.getInstance().clear();
        UserIgnoreManager.get().clear();
        CommunityOverviewLiveData.getInstance().clear();
        // The own topics, comments, liked comments and reported comments are four separate
        // singleton instances, so each needs its own clear call.
        TopicListLiveData.getMyTopicsInstance().clear();
        TopicListLiveData.getMyCommentsInstance().clear();
        TopicListLiveData.getMyLikedCommentsInstance().clear();
        TopicListLiveData.getMyReportedCommentsInstance().clear();
        ChatMetaListLiveData.getInstance().clear();
        ChatInfoLiveData.getInstance().clear();
        // NotificationHistoryManager is cleared through a static method, unlike the other
        // managers, which are reached through get().
        NotificationHistoryManager.clear();
        MessageLikeHelper.get().clear();

        // Logged only after every clear above has returned. If one of them throws, the clears
        // after it are skipped and this message is not written.
        LogStore.d("CacheManager", "Sensitive caches cleared");
    }

    /**
     * Each getter builds a new instance on every call, so two calls never return the same object;
     * only the key and the lifetime match.
     */
    public static CachePolicy<AdSettings> getAdSettingsPolicy()
    {
        return new CachePolicy<>("adSettings", MEDIUM_CACHE_TIME);
    }

    public static CachePolicy<List<Alert>> getAlertListPolicy()
    {
        return new CachePolicy<>("alertList", MEDIUM_CACHE_TIME);
    }

    /**
     * The argument is concatenated into the key, so each category gets its own entry. A null
     * category gives "blogList:null", which is still one fixed key.
     */
    public static CachePolicy<List<Blog>> getBlogListPolicy(BlogList.Name categoryName)
    {
        return new CachePolicy<>("blogList:" + categoryName, COMMUNITY_CACHE_TIME);
    }

    public static CachePolicy<BondOverview> getBondOverviewPolicy()
    {
        return new CachePolicy<>("bondOverview", NEWS_CACHE_TIME);
    }

    public static CachePolicy<ChatInfo> getChatInfoPolicy()
    {
        return new CachePolicy<>("chatInfo", MEDIUM_CACHE_TIME);
    }

    public static CachePolicy<ChatMetaList> getChatMetaListPolicy()
    {
        return new CachePolicy<>("chatList", DEFAULT_CACHE_TIME);
    }

    public static CachePolicy<CommunityOverview> getCommunityOverviewPolicy()
    {
        return new CachePolicy<>("communityOverview", DEFAULT_CACHE_TIME);
    }

    public static CachePolicy<String> getCommunityTopSearchPolicy()
    {
        return new CachePolicy<>("communityTopSearch", MARKET_CACHE_TIME);
    }

    public static CachePolicy<List<Instrument>> getCurrencyListPolicy()
    {
        return new CachePolicy<>("currencyList", NEWS_CACHE_TIME);
    }

    public static CachePolicy<List<Feed>> getFeedListPolicy()
    {
        return new CachePolicy<>("feedList", MEDIUM_CACHE_TIME);
    }

    public static CachePolicy<FeedSettings> getFeedSettingsPolicy()
    {
        return new CachePolicy<>("feedSettings", EXTRA_LONG_CACHE_TIME);
    }

    public static CachePolicy<FundOverview> getFundOverviewPolicy()
    {
        return new CachePolicy<>("fundOverview", MEDIUM_CACHE_TIME);
    }

    public static CachePolicy<Home> getHomePolicy()
    {
        return new CachePolicy<>("home", HOME_CACHE_TIME);
    }

    /**
     * Each legal type has its own "legal:" key, and all of them share the extra long lifetime.
     */
    public static CachePolicy<Legal> getLegalPolicy(Legal.Type type)
    {
        return new CachePolicy<>("legal:" + type, EXTRA_LONG_CACHE_TIME);
    }

    public static CachePolicy<List<MarketCalendarItem>> getMarketCalendarPolicy()
    {
        return new CachePolicy<>("marketCalendar", LONG_CACHE_TIME);
    }

    public static CachePolicy<MarketIntelligenceAvailability> getMarketIntelligenceAvailabilityPolicy()
    {
        return new CachePolicy<>("marketIntelligenceAvailability", NEWS_CACHE_TIME);
    }

    /**
     * One entry per market category, using the same concatenation rule as the other keyed
     * policies.
     */
    public static CachePolicy<List<Instrument>> getMarketListPolicy(MarketCategory.Name name)
    {
        return new CachePolicy<>("marketList:" + name, NEWS_CACHE_TIME);
    }

    public static CachePolicy<MarketTeaser> getMarketOverviewPolicy()
    {
        return new CachePolicy<>("marketOverview", MEDIUM_CACHE_TIME);
    }

    public static CachePolicy<MarketTopSearch> getMarketTopSearchPolicy()
    {
        return new CachePolicy<>("marketTopSearch", MARKET_CACHE_TIME);
    }

    public static CachePolicy<MarketTrend> getMarketTrendPolicy() {
        return new CachePolicy<>("marktTrend", MEDIUM_CACHE_TIME);
    }

    public static CachePolicy<List<DeletionReason>> getMessageDeletionReasonPolicy()
    {
        return new CachePolicy<>("messageDeletionReasons", LONG_CACHE_TIME);
    }

    /**
     * The only policy here that passes a third constructor argument (true). Its lifetime is
     * LONG_CACHE_TIME.
     */
    public static CachePolicy<ArrayList<Integer>> getMessageLikeListPolicy()
    {
        return new CachePolicy<>("messageLikeList", LONG_CACHE_TIME, true);
    }

    public static CachePolicy<List<News>> getNewsListPolicy(NewsCategory.Name categoryName)
    {
        return new CachePolicy<>("newsList:" + categoryName, NEWS_CACHE_TIME);
    }

    public static CachePolicy<NewsOverview> getNewsOverviewPolicy()
    {
        return new CachePolicy<>("newsOverview", NEWS_CACHE_TIME);
    }

    public static CachePolicy<PortfolioResponse> getPortfolioPolicy()
    {
        return new CachePolicy<>("portfolioResponse", MEDIUM_CACHE_TIME);
    }

    public static CachePolicy<StateBondOverview> getStateBondOverviewPolicy()
    {
        return new CachePolicy<>("stateBondOverview", NEWS_CACHE_TIME);
    }

    /**
     * Timeline data is stored under the key "feed", which is separate from the "feedList" key used
     * by getFeedListPolicy.
     */
    public static CachePolicy<Timeline> getTimelinePolicy()
    {
        return new CachePolicy<>("feed", TIMELINE_CACHE_TIME);
    }

    public static CachePolicy<List<Topic>> getTopicListPolicy(TopicList.Name listName)
    {
        // Topic lists are keyed by list name and use the 30 lifetime, like the chat list and
        // community overview.
        return new CachePolicy<>("topicList:" + listName, DEFAULT_CACHE_TIME);
    }

    public static CachePolicy<List<User>> getUserListPolicy(UserList.Name listName)
    {
        return new CachePolicy<>("userList:" + listName, NEWS_CACHE_TIME);
    }

    public static CachePolicy<UserResponse> getUserPolicy()
    {
        return new CachePolicy<>("user", MEDIUM_CACHE_TIME);
    }

    public static CachePolicy<List<Visitor>> getVisitorListPolicy()
    {
        return new CachePolicy<>("visitorList", NEWS_CACHE_TIME);
    }

    public static CachePolicy<VisitorSettings> getVisitorSettingsPolicy()
    {
        // The same key that clearSensitiveCaches deletes when privacy-relevant data is wiped.
        return new CachePolicy<>("visitorSettings", NEWS_CACHE_TIME);
    }

    public static CachePolicy<List<Watchlist>> getWatchlistCollectionPolicy()
    {
        return new CachePolicy<>("watchlistCollection", NEWS_CACHE_TIME);
    }

    public static CachePolicy<Watchlist> getWatchlistPolicy(int watchlistId)
    {
        // The int id is appended to the key, so getWatchlistPolicy(42) yields "watchlist.v5:42".
        // Each watchlist gets its own entry, while the collection uses "watchlistCollection".
        return new CachePolicy<>("watchlist.v5:" + watchlistId, NEWS_CACHE_TIME);
    }

    public static CachePolicy<WidgetData> getWidgetDataPolicy() {
        // Widget data uses the 60 lifetime, the same as news.
        return new CachePolicy<>("widgetData", NEWS_CACHE_TIME);
    }
}
