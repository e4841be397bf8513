/*
 * Holds a paged blog list loaded through Api. The list is either an instrument's list, a given
 * user's list, the logged-in user's list, the latest list or the following list. The own,
 * following and latest lists each have one shared instance that is created lazily; these lists are
 * also read from the cache, and their refreshes go through the cache policy. Lists keyed by a user
 * or instrument id come from the network only. A SmartUpdater calls update while the data is
 * observed, and page 1 replaces the value while later pages are appended. BlogChangedEvent and
 * BlogDeletedEvent, received only while active, patch the list in place.
 */
package de.jalnora.boersennews.blog.list;

import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.model.Modifier;
import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.SmartUpdater;
import com.galdato.serenity4.model.update.Updatable;
import com.galdato.serenity4.view.list.Pageable;
import com.squareup.otto.Subscribe;

import de.jalnora.boersennews.blog.Blog;
import de.jalnora.boersennews.blog.BlogChangedEvent;
import de.jalnora.boersennews.blog.BlogDeletedEvent;
import de.jalnora.boersennews.cache.CacheManager;
import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.user.UserLiveData;

import java.util.EnumSet;
import java.util.List;

import retrofit2.Call;

public class BlogListLiveData extends NetworkLiveData<List<Blog>> implements Updatable, Pageable {
    BlogList.Name listName;
    int userId;
    int instrumentId;
    /**
     * Taken from the size of the first page in onUpdated; it stays 0 until a first page has
     * loaded.
     */
    int pageSize;

    static BlogListLiveData myBlogsInstance;
    static BlogListLiveData followingBlogsInstance;
    static BlogListLiveData latestBlogsInstance;

    SmartUpdater smartUpdater;

    public static BlogListLiveData getFollowingBlogsInstance() {
        if (followingBlogsInstance == null) {
            followingBlogsInstance = new BlogListLiveData(BlogList.Name.FOLLOWING_BLOGS);
        }

        return followingBlogsInstance;
    }

    public static BlogListLiveData getLatestBlogsInstance() {
        if (latestBlogsInstance == null) {
            latestBlogsInstance = new BlogListLiveData(BlogList.Name.LATEST_BLOGS);
        }

        return latestBlogsInstance;
    }

    public static BlogListLiveData getMyBlogsInstance() {
        if (myBlogsInstance == null) {
            myBlogsInstance = new BlogListLiveData(BlogList.Name.USER_BLOGS);
        }

        return myBlogsInstance;
    }

    public BlogListLiveData(BlogList.Name listName, int userId) {
        this.listName = listName;
        this.userId = userId;

        init();
    }

    public BlogListLiveData(BlogList.Name listName) {
        this.listName = listName;

        init();
    }

    public BlogListLiveData(int instrumentId) {
        this.instrumentId = instrumentId;

        init();
    }

    /**
     * A nonzero instrumentId takes precedence over listName. USER_BLOGS with userId 0 uses the
     * logged-in user's id, and the following list is fetched through Api.boersennews instead of
     * the cacheable API.
     */
    protected Call<List<Blog>> getBlogListCall(BlogList.Name listName, int page) {
        if (instrumentId != 0) {
            return Api.boersennewsCacheable.fetchInstrumentBlogList(instrumentId, page);
        }
        else {
            switch (listName) {
                case USER_BLOGS:
                    return userId != 0 ? Api.boersennewsCacheable.fetchUserBlogList(userId, page) : Api.boersennewsCacheable.fetchUserBlogList(UserLiveData.getInstance().getLoggedInUserId(), page);
                case LATEST_BLOGS:
                    return Api.boersennewsCacheable.fetchLatestBlogList(page);
                case FOLLOWING_BLOGS:
                    return Api.boersennews.fetchFollowingBlogList(page);
            }
        }

        return null;
    }

    @Override
    public int getFirstPageNumber() {
        return 1;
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
     * Lists keyed by a user or instrument id skip the cache and also set an update interval of 30.
     * The other lists are first filled from the cache. Every list gets an active update interval
     * of 30.
     */
    protected void init() {
        if (userId != 0 || instrumentId != 0) {
            smartUpdater = new SmartUpdater(this, false);
            smartUpdater.setUpdateInterval(30);
        }
        else {
            loadFromCache();
            smartUpdater = new SmartUpdater(this, true);
        }

        smartUpdater.setActiveUpdateInterval(30);
    }

    /**
     * A value that is still null counts as not empty, so the empty state appears only after a load
     * has returned an empty list.
     */
    @Override
    public boolean isEmpty() {
        return getValue() != null && getValue().isEmpty();
    }

    public void loadFromCache() {
        getLoader().loadFromCache(CacheManager.getBlogListPolicy(listName), setLoadedValue());
    }

    @Override
    public void loadPage(int page) {
        getLoader().loadFromNetwork(getBlogListCall(listName, page), onSuccess(this::nextPageLoaded), EnumSet.of(Loader.Flag.IF_NOT_LOADING));
    }

    public void needsUpdate() {
        smartUpdater.needsUpdate();
    }

    /**
     * The loaded page is appended to the existing list object, so notifyDataChanged is needed to
     * tell observers about the change made in place.
     */
    protected void nextPageLoaded(List<Blog> blogList) {
        getValue().addAll(blogList);
        notifyDataChanged();
    }

    /**
     * Bus registration is tied to having active observers and is undone in onInactive, so blog
     * events patch this list only while it is observed.
     */
    @Override
    protected void onActive() {
        EventSystem.getMainBus().register(this);
        smartUpdater.onActive();
    }

    /**
     * Marks the list as needing an update and also replaces the changed blog right away, so the
     * list is current before the next refresh.
     */
    @Subscribe
    public void onBlogChanged(BlogChangedEvent event) {
        needsUpdate();
        Modifier.with(getValue()).replace(event.getBlog());
        notifyDataChanged();
    }

    @Subscribe
    public void onBlogDeleted(BlogDeletedEvent event) {
        needsUpdate();
        Modifier.with(getValue()).remove(event.getBlog());
        notifyDataChanged();
    }

    @Override
    protected void onInactive() {
        EventSystem.getMainBus().unregister(this);
        smartUpdater.onInactive();
    }

    /**
     * Updates run only while the first page is visible. A refresh replaces the whole value with
     * page 1, which would drop any pages appended by scrolling.
     */
    @Override
    public void onScrolledToPage(int pageNumber) {
        setUpdatesEnabled(pageNumber == getFirstPageNumber());
    }

    /**
     * A null result is ignored. A first page of 20 blogs sets pageSize to 20 and replaces the
     * value.
     */
    protected void onUpdated(List<Blog> blogList) {
        if (blogList != null) {
            pageSize = blogList.size();
            setValue(blogList);
        }
    }

    /**
     * Id-based lists load page 1 straight from the network, while the named lists update through
     * the loader with their cache policy.
     */
    @Override
    public void update(EnumSet<Loader.Flag> flags) {
        if (isUpdatesEnabled(flags)) {
            if (userId != 0 || instrumentId != 0) {
                getLoader().loadFromNetwork(getBlogListCall(listName, getFirstPageNumber()), onSuccess(this::onUpdated), flags);
            }
            else {
                getLoader().update(getBlogListCall(listName, getFirstPageNumber()), onSuccess(this::onUpdated), CacheManager.getBlogListPolicy(listName), flags);
            }
        }
    }
}
