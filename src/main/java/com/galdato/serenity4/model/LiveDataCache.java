package com.galdato.serenity4.model;

import androidx.lifecycle.LiveData;

/**
 * LiveData cache to improve view performance.
 * Usually, MutableLiveData doesn't create huge memory deficits, however, when they have behavior (associated loaders),
 * they can have a higher memory footprint.
 *
 */
public class LiveDataCache {

    /**
     * Supplies a new instance on a cache miss in apply.
     */
    public interface InstantiationCallback<T> {
        T instantiate();
    }

    /**
     * A cached value that implements this is notified each time apply returns it from the cache.
     */
    public interface ReuseCallback {
        void onReuse();
    }

    static LiveDataCache instance;
    public static final int DEFAULT_LIMIT = 100;

    IndexMap<String, LiveData> list = new IndexMap<>();
    int limit = DEFAULT_LIMIT;
    boolean isEnabled = true;

    protected LiveDataCache() {

    }

    public static LiveDataCache getInstance() {
        if (instance == null) {
            instance = new LiveDataCache();
        }

        return instance;
    }

    /**
     * Retrieve the cache instance for given key, instantiate with the callback if necessary.
     *
     * @param key
     * @param callback
     * @param <T>
     * @return
     */
    public <T> T apply(String key, InstantiationCallback<T> callback) {
        Object liveData = get(key);
        if (liveData == null) {
            // When the cache is disabled, get returns null, so a fresh instance is created on
            // every call and put does not store it.
            liveData = callback.instantiate();
            put(key, (LiveData) liveData);
        } else if (liveData instanceof ReuseCallback) {
            ((ReuseCallback) liveData).onReuse();
        }
        return (T) liveData;
    }

    public void clear() {
        list.clear();
    }

    public <T> T get(String key) {
        Object data = null;
        if (isEnabled) {
            data = list.get(key);

            if (data != null) {
                setIsUsed(key);
            }
        }

        return (T) data;
    }

    public int getLimit() {
        return limit;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void put(String key, LiveData liveData) {
        if (isEnabled) {
            list.add(key, liveData);

            if (list.size() > limit) {
                // Index 0 is the least recently used entry, because get and add move entries to
                // the end. With limit 100, adding the 101st entry evicts the oldest one.
                list.removeAt(0);
            }
        }
    }

    public void remove(String key) {
        list.removeKey(key);
    }

    public void setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public void setIsUsed(String key) {
        int index = list.getIndex(key);
        // The last entry is already the most recent, so moving it is skipped.
        if (index < list.size() - 1) {
            LiveData data = list.removeKey(key);
            list.add(key, data);
        }
    }

    /**
     * Set the maximum size of the LiveData cache
     *
     * @param limit
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }
}
