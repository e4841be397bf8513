package de.jalnora.boersennews.feed;

import android.content.Context;

import serenity.data.cache.SerializableCache;
import serenity.data.cache.SharedPreferenceCache;
import serenity.data.conversion.StringConverter;

/**
 * Tracks subscribed feed ids as cache entries, plus a stored list of their keys, so the ids can be
 * sent as CSV.
 */
public class FeedManager {
    public final String CACHE_KEY_FEED_ID = "FeedId:";
    /**
     * 60 * 60 * 24 * 24 = 2,073,600, that is 24 days counted in seconds.
     */
    public static final int CACHE_TIME_24_DAYS = 60 * 60 * 24 * 24;
    public static String CACHE_KEY_FEED_LIST = "feedIds";

    FeedList feedCacheKeyList;
    SharedPreferenceCache cache;
    SerializableCache serializableCache;

    public FeedManager(Context context) {
        this.serializableCache = new SerializableCache(context);
        this.cache =  new SharedPreferenceCache(context);
    }

    /**
     * Save the FeedID in cache for specific time and adds it to the FeedList.
     * @param feedId the ID of the pushFeed
     * @param time the cache time
     */
    public void saveFeedIdToFeedList(String feedId, int time) {
        saveKeyToFeedList(saveId(feedId, time));
    }

    public void saveFeedIdToFeedList(String feedId) {
        saveKeyToFeedList(saveId(feedId));
    }

    /**
     *  Save the FeedID in cache.
     * @param feedId the ID of the pushFeed
     * @return the cache key
     */
    private String saveId(String feedId) {
        // Keys take the form "FeedId:" + id, e.g. "FeedId:42", so one id always maps to the same
        // key.
        String key = CACHE_KEY_FEED_ID + feedId;
        cache.putString(key, feedId);
        return key;
    }

    /**
     *  Save the FeedID in cache for specific time.
     * @param feedId the ID of the pushFeed
     * @param time the cache time
     * @return the cache key
     */
    private String saveId(String feedId, int time) {
        String key = CACHE_KEY_FEED_ID + feedId;
        cache.putString(key, feedId, time);
        return key;
    }

    private void saveKeyToFeedList(String key){
        // The key list is reloaded from the cache before each change so earlier saves are not
        // overwritten.
        feedCacheKeyList = getCacheKeyList();
        // Saving an id twice keeps a single key in the list.
        if (!feedCacheKeyList.contains(key)) {
            feedCacheKeyList.add(key);
        }
        serializableCache.putSerializable(CACHE_KEY_FEED_LIST, feedCacheKeyList);
    }

    public FeedList getCacheKeyList() {
        feedCacheKeyList =  (FeedList) serializableCache.getSerializable(CACHE_KEY_FEED_LIST);
        // With nothing stored yet, an empty list is used so callers never get null.
        feedCacheKeyList = feedCacheKeyList != null? feedCacheKeyList : new FeedList();
        return feedCacheKeyList;
    }

    public String getFeedIdListString(){
        updateCacheKeyList();
        return StringConverter.toCsv(createFeedIdList());
    }

    private FeedList createFeedIdList(){
        FeedList keys = getCacheKeyList();
        FeedList ids = new FeedList();

        // Only keys the cache still returns add an id, so entries no longer in the cache drop out
        // of the CSV.
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            if (cache.getString(key, true) != null) {
                ids.add(cache.getString(key));
            }
        }
        return  ids;
    }

    private void updateCacheKeyList() {
        FeedList keys = getCacheKeyList();
        FeedList ids = new FeedList();

        for (int i = 0; i < ids.size(); i++) {
            String key = ids.get(i);
            if (cache.getString(key, true) != null) {
                keys.add(cache.getString(key));
            }
        }
        serializableCache.putSerializable(CACHE_KEY_FEED_LIST, keys);
    }
}
