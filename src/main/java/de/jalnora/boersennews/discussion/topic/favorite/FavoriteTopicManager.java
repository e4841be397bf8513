/*
 * Keeps the user's favourite topic ids in the shared Cache under one key and changes them through
 * network calls. addFavorite and removeFavorite send the request through the NetworkLoader, and
 * only when the response status is successful do onAdded and onRemoved rewrite the cached list.
 * They then flag the community overview and my-topics live data for an update and post a
 * TopicBookmarkEvent on the main bus. Callers learn the outcome through the optional Callback.
 * Every instance reads and writes the same cache entry, so separate instances from get() see the
 * same favourites.
 */
package de.jalnora.boersennews.discussion.topic.favorite;

import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.NetworkLoader;

import de.jalnora.boersennews.community.overview.CommunityOverviewLiveData;
import de.jalnora.boersennews.discussion.topic.list.TopicListLiveData;
import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.network.ApiResponse;
import de.jalnora.boersennews.user.synchronization.Synchronization;

import java.util.ArrayList;
import java.util.EnumSet;

public class FavoriteTopicManager {
    /**
     * Each manager owns its own loader, and get() builds a fresh manager, so callers never share a
     * loader.
     */
    NetworkLoader loader = new NetworkLoader();

    /**
     * Returns a new instance on every call; favourite state lives in the Cache, not in this
     * object.
     */
    public static FavoriteTopicManager get() {
        return new FavoriteTopicManager();
    }

    public void addFavorite(int topicId, final Callback callback) {
        // The cache is not touched here; it changes only later in onAdded, after a successful
        // response.
        loader.loadFromNetwork(
                Api.boersennews.addFavoriteTopic(topicId),
                loader.onSuccess(response -> onAdded(response, topicId, callback)), 
                EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }

    public void clear() {
        // Deletes the cached ids first so that the live data reloaded by topicsUpdated no longer
        // sees the old favourites.
        clearTopicIdList();
        topicsUpdated();
    }

    protected void clearTopicIdList() {
        Cache.delete(CacheKeys.FAVORITE_TOPIC_IDS);
    }

    public int getFavoriteTopicCount() {
        // getTopicIdList never returns null, so a missing cache entry gives a count of 0.
        ArrayList topicIdList = getTopicIdList();
        return topicIdList != null ? topicIdList.size() : 0;
    }

    public NetworkLoader getLoader() {
        return loader;
    }

    /**
     * Copies the cached ArrayList into a new Synchronization.List, so callers can change the
     * result without affecting the cache until they call setTopicIdList. A missing entry yields an
     * empty list.
     */
    protected Synchronization.List getTopicIdList() {
        ArrayList list = (ArrayList) Cache.get(CacheKeys.FAVORITE_TOPIC_IDS);

        Synchronization.List idList = new Synchronization.List();
        if (list != null) {
            idList.addAll(list);
        }

        return idList;
    }

    public boolean hasFavorites() {
        ArrayList topicIdList = getTopicIdList();
        return topicIdList != null && topicIdList.size() > 0;
    }

    public boolean isFavorite(int id) {
        // The int is boxed to Integer for contains, so it matches only cached entries that are
        // Integer values.
        return getTopicIdList().contains(id);
    }

    protected void onAdded(ApiResponse response, final int topicId, Callback callback) {
        if (response.getStatus().isSuccess()) {
            Synchronization.List topicIdList = getTopicIdList();

            // Skips duplicates: adding a topic that is already cached leaves the list unchanged,
            // but the refresh, event and callback below still run.
            if (!isFavorite(topicId)) {
                topicIdList.add(topicId);
                setTopicIdList(topicIdList);
            }

            topicsUpdated();
            sendBookmarkEvent(topicId, true);

            if (callback != null) {
                callback.onSuccess();
            }
        }
        else if (callback != null) {
            callback.onError();
        }
    }

    protected void onRemoved(ApiResponse response, final int topicId, Callback callback) {
        if (response.getStatus().isSuccess()) {
            Synchronization.List topicIdList = getTopicIdList();
            // removeId works on the copy, which is then written back over the cached list.
            topicIdList.removeId(topicId);
            setTopicIdList(topicIdList);

            topicsUpdated();
            sendBookmarkEvent(topicId, false);

            if (callback != null) {
                callback.onSuccess();
            }
        }
        else if (callback != null) {
            callback.onError();
        }
    }

    public void removeFavorite(int topicId, Callback callback) {
        loader.loadFromNetwork(
                Api.boersennews.removeFavoriteTopic(topicId),
                loader.onSuccess(response -> onRemoved(response, topicId, callback)), 
                EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }

    protected void sendBookmarkEvent(int topicId, boolean isBookmark) {
        // TopicBookmarkView instances registered on the main bus pick this up and update when the
        // topic id matches their own.
        EventSystem.getMainBus().post(new TopicBookmarkEvent(topicId, isBookmark));
    }

    public void setTopicIdList(Synchronization.List topicIdList) {
        Cache.put(CacheKeys.FAVORITE_TOPIC_IDS, topicIdList);
    }

    public void synchronizeTopicIdList(String idList) {
        // Replaces the cached list wholesale with whatever Synchronization.List.synchronize builds
        // from the id string.
        setTopicIdList(Synchronization.List.synchronize(idList));
    }

    /**
     * Only marks both live data sources as needing an update; the reload happens inside those
     * classes.
     */
    protected void topicsUpdated() {
        CommunityOverviewLiveData.getInstance().needsUpdate();
        TopicListLiveData.getMyTopicsInstance().needsUpdate();
    }

    public interface Callback {
        void onSuccess();
        void onError();
    }

    protected interface CacheKeys {
        String FAVORITE_TOPIC_IDS = "favoriteTopicIdList";
    }
}
