/*
 * A list of feedback items that also owns the cache key for the stored feedback response. It
 * offers a way to invalidate that cache entry either fully or by its stored time only.
 */
package de.jalnora.boersennews.feedback;

import android.content.Context;

import java.util.ArrayList;

import serenity.data.cache.SharedPreferenceCache;

public class FeedbackList extends ArrayList<FeedbackItem> {

    /**
     * The same key is handed to the NetworkLoader cache in FeedbackListFragment.
     */
    public static final String CACHE_KEY = "feedbackList";

    public static void invalidateCache(Context context, boolean cacheTimeOnly) {
        SharedPreferenceCache cache = new SharedPreferenceCache(context);
        invalidateCache(cache, cacheTimeOnly);
    }

    /**
     * With cacheTimeOnly set, only clearCacheTime is called for the key and the entry itself
     * stays. Otherwise the whole entry is removed.
     */
    public static void invalidateCache(SharedPreferenceCache cache, boolean cacheTimeOnly) {
        if(cacheTimeOnly) {
            cache.clearCacheTime(CACHE_KEY);
        } else {
            cache.remove(CACHE_KEY);
        }
    }

}
