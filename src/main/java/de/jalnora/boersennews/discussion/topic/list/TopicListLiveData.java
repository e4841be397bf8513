/*
 * Holds and refreshes one paged discussion list, fetched through Api for its list name, with page
 * numbers starting at 1. Generic lists, which have no user, instrument or watchlist id, are first
 * loaded from the cache and refreshed through a cache policy; lists bound to an id always go to
 * the network. A SmartUpdater owned by each instance drives update(), and loadPage appends further
 * pages. While active, the instance listens on the main event bus and patches its list in place
 * when a topic changes or is deleted. Four lazily created static instances serve the signed-in
 * user's own lists.
 */
package de.jalnora.boersennews.discussion.topic.list;

import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.model.Modifier;
import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.SmartUpdater;
import com.galdato.serenity4.model.update.Updatable;
import com.galdato.serenity4.view.list.Pageable;
import com.squareup.otto.Subscribe;

import de.jalnora.boersennews.cache.CacheManager;
import de.jalnora.boersennews.discussion.topic.Topic;
import de.jalnora.boersennews.discussion.topic.TopicChangedEvent;
import de.jalnora.boersennews.discussion.topic.TopicDeletedEvent;
import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;
import java.util.List;

import retrofit2.Call;

public class TopicListLiveData extends NetworkLiveData<List<Topic>> implements Updatable, Pageable {

    /**
     * These lazily created instances are used by TopicListViewModel for the user's own lists. They
     * are set once and never reset here.
     */
    static TopicListLiveData myCommentsInstance;
    static TopicListLiveData myLikedCommentsInstance;
    static TopicListLiveData myReportedCommentsInstance;
    static TopicListLiveData myTopicsInstance;
    /**
     * Size of the first page from the last onUpdated call, and 0 until then.
     */
    int pageSize;
    SmartUpdater smartUpdater;
    TopicList.Name listName;
    /**
     * At most one of these three ids is non-zero, chosen in constructor order.
     */
    int userId;
    int instrumentId;
    int watchlistId;

    public TopicListLiveData(TopicList.Name listName) {
        this.listName = listName;
        init();
    }

    /**
     * Only the first non-zero id is kept. For example, (USER_COMMENTS, 5, 9, 0) keeps userId 5 and
     * leaves instrumentId at 0, so init and update treat it as a user list.
     */
    public TopicListLiveData(TopicList.Name listName, int userId, int instrumentId, int watchlistId) {
        this.listName = listName;
        if (userId != 0) {
            this.userId = userId;
        } else if (instrumentId != 0) {
            this.instrumentId = instrumentId;
        } else if (watchlistId != 0) {
            this.watchlistId = watchlistId;
        }
        init();
    }

    public static TopicListLiveData getMyCommentsInstance() {
        if (myCommentsInstance == null) {
            myCommentsInstance = new TopicListLiveData(TopicList.Name.USER_COMMENTS);
        }
        return myCommentsInstance;
    }

    public static TopicListLiveData getMyLikedCommentsInstance() {
        if (myLikedCommentsInstance == null) {
            myLikedCommentsInstance = new TopicListLiveData(TopicList.Name.LIKED_COMMENTS);
        }
        return myLikedCommentsInstance;
    }

    public static TopicListLiveData getMyReportedCommentsInstance() {
        if (myReportedCommentsInstance == null) {
            myReportedCommentsInstance = new TopicListLiveData(TopicList.Name.REPORTED_COMMENTS);
        }
        return myReportedCommentsInstance;
    }

    public static TopicListLiveData getMyTopicsInstance() {
        if (myTopicsInstance == null) {
            myTopicsInstance = new TopicListLiveData(TopicList.Name.USER_TOPICS);
        }
        return myTopicsInstance;
    }

    /**
     * Observers first see null, meaning nothing is loaded, and then a reload is scheduled.
     */
    public void clear() {
        clearCache();
        setValue(null);
        needsUpdate();
    }

    /**
     * Lists bound to a user leave the cache alone. All others delete this list's cache entry and
     * the community overview entry.
     */
    protected void clearCache() {
        if (userId == 0) {
            Cache.delete(CacheManager.getTopicListPolicy(listName));
            Cache.delete(CacheManager.getCommunityOverviewPolicy());
        }
    }

    @Override
    public int getItemCount() {
        return getValue() != null ? getValue().size() : 0;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    /**
     * The page is passed through except for REPORTED_COMMENTS. The user-based lists call the
     * endpoint with a user id only when one is set, and otherwise the variant without an id.
     * MARKET_TOPICS and MOST_EMOJIS use the cacheable client.
     */
    protected Call<List<Topic>> getTopicListCall(TopicList.Name listName, int page) {
        switch (listName) {
            case INSTRUMENT_TOPICS:
                return Api.boersennews.fetchInstrumentTopicList(instrumentId, page);
            case USER_TOPICS:
                return userId != 0 ?
                        Api.boersennews.fetchUserTopicList(userId, page) :
                        Api.boersennews.fetchUserTopicList(page);
            case MARKET_TOPICS:
                return Api.boersennewsCacheable.fetchMarketTopicList(page);
            case MOST_ACTIVE_TOPICS:
                return Api.boersennews.fetchMostActiveTopicList(page);
            case MOST_ACTIVE_TOPICS_24H:
                return Api.boersennews.fetchMostActiveTopicList24h(page);
            case NEW_TOPICS:
                return Api.boersennews.fetchNewTopicList(page);
            case MOST_EMOJIS:
                return Api.boersennewsCacheable.fetchMostEmojisTopicList(page);
            case LATEST_COMMENTS:
                return Api.boersennews.fetchLatestTopicList(page);
            case WATCHLIST_COMMENTS:
                return Api.boersennews.fetchDiscussionsForWatchlist(watchlistId, page);
            case USER_COMMENTS:
                return userId != 0 ?
                        Api.boersennews.fetchUserCommentList(userId, page) :
                        Api.boersennews.fetchUserCommentList(page);
            case LIKED_COMMENTS:
                return userId != 0 ?
                        Api.boersennews.fetchLikedCommentList(userId, page) :
                        Api.boersennews.fetchLikedCommentList(page);
            case REPORTED_COMMENTS:
                return Api.boersennews.fetchReportedCommentList();
        }
        return null; // Should not happen
    }

    /**
     * Must run after the constructor has set the ids, because the branch reads them. Both branches
     * also set the same active update interval.
     */
    protected void init() {
        // Only generic lists are loaded from and stored in the cache
        if (userId != 0 || instrumentId != 0 || watchlistId != 0) {
            smartUpdater = new SmartUpdater(this, false);
            smartUpdater.setUpdateInterval(30);
        } else {
            loadFromCache();
            smartUpdater = new SmartUpdater(this, true);
        }
        smartUpdater.setActiveUpdateInterval(30);
    }

    @Override
    public boolean isEmpty() {
        // Instrument lists are never considered empty
        return listName != TopicList.Name.INSTRUMENT_TOPICS && getValue() != null && getValue().isEmpty();
    }

    public void loadFromCache() {
        // Cached data goes through onLoaded, which sets the market flag before posting.
        getLoader().loadFromCache(CacheManager.getTopicListPolicy(listName), onLoaded(this::onLoaded));
    }

    @Override
    public void loadPage(int page) {
        if (listName.isPageable()) {
            getLoader().loadFromNetwork(getTopicListCall(listName, page), onSuccess(this::nextPageLoaded), EnumSet.of(Loader.Flag.IF_NOT_LOADING));
        }
    }

    public void needsUpdate() {
        smartUpdater.needsUpdate();
    }

    /**
     * Appends to the current list in place and notifies observers, setting the market flag first.
     */
    protected void nextPageLoaded(List<Topic> topics) {
        setMarketTopics(topics);
        getValue().addAll(topics);
        notifyDataChanged();
    }

    @Override
    protected void onActive() {
        EventSystem.getMainBus().register(this);
        // Instrument lists request a refresh every time they become active.
        if (instrumentId != 0) {
            smartUpdater.needsUpdate();
        }
        smartUpdater.onActive();
    }

    @Override
    protected void onInactive() {
        EventSystem.getMainBus().unregister(this);
        smartUpdater.onInactive();
    }

    protected void onLoaded(List<Topic> topics) {
        setMarketTopics(topics);
        // postValue hands the list to the main thread, so the cache callback may call it from any
        // thread.
        postValue(topics);
    }

    @Override
    public void onScrolledToPage(int currentPage) {
        // Updates are enabled only on the first page. onUpdated replaces the whole value with page
        // 1, which would drop pages already appended.
        setUpdatesEnabled(currentPage == getFirstPageNumber());
    }

    @Subscribe
    public void onTopicChanged(TopicChangedEvent event) {
        clearCache();
        // The changed topic replaces its match in the current list, and the cached copy was
        // dropped first.
        Modifier.with(getValue()).replace(event.getTopic());
        notifyDataChanged();
    }

    @Subscribe
    public void onTopicDeleted(TopicDeletedEvent event) {
        clearCache();
        Modifier.with(getValue()).remove(event.getTopic());
        notifyDataChanged();
    }

    protected void onUpdated(List<Topic> topics) {
        // Null results are ignored, so the shown list stays as it was. A first page of 20 topics
        // sets pageSize to 20.
        if (topics != null) {
            pageSize = topics.size();
            setMarketTopics(topics);
            setValue(topics);
        }
    }

    /**
     * onLoaded, nextPageLoaded and onUpdated all call this, so every load path marks market
     * topics.
     */
    protected void setMarketTopics(List<Topic> topics) {
        if (topics != null && listName == TopicList.Name.MARKET_TOPICS) {
            for (Topic topic : topics) {
                topic.setMarketTopic(true);
            }
        }
    }

    @Override
    public void update(EnumSet<Loader.Flag> flags) {
        // Lists bound to an id fetch page 1 only from the network. Generic lists go through
        // loader.update with their cache policy.
        if (isUpdatesEnabled(flags)) {
            if (userId != 0 || instrumentId != 0 || watchlistId != 0) {
                getLoader().loadFromNetwork(getTopicListCall(listName, getFirstPageNumber()), onSuccess(this::onUpdated), flags);
            } else {
                getLoader().update(getTopicListCall(listName, getFirstPageNumber()), onSuccess(this::onUpdated), CacheManager.getTopicListPolicy(listName), flags);
            }
        }
    }

    @Override
    public int getFirstPageNumber() {
        return 1;
    }

}
