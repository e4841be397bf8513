package com.galdato.serenity4.cache;

import android.content.Context;

import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.NoEncryption;

import java.util.Date;

public class Cache
{
	public static boolean contains(String key)
	{
		return Hawk.contains(key);
	}

	/**
	 * Creates a deep copy of an object by storing it in and reading it back from the default cache.
	 */
	public static <T> T copy(T item)
	{
		Cache.put("__tmp_for_copy", item);
		item = (T) Cache.get("__tmp_for_copy");
		Cache.delete("__tmp_for_copy");
		return item;
	}

	public static long count()
	{
		return Hawk.count();
	}

	/**
	 * Deletes a cache key and its cache time from the default cache.
	 */
	public static <T> boolean delete(CachePolicy<T> policy)
	{
		return delete(policy.getKey());
	}

	/**
	 * Deletes all the keys from the default cache.
	 */
	public static boolean deleteAll()
	{
		return Hawk.deleteAll();
	}

	/**
	 * Deletes a cache time from the default cache.
	 */
	public static <T> boolean deleteCacheTime(CachePolicy<T> policy)
	{
		return deleteCacheTime(policy.getKey());
	}

	/**
	 * Gets an object from the default cache. If the cache object was not found, defaultValue is returned.
	 *
	 * @param key          key of the desired cache object
	 * @param defaultValue default value if the cache object was not found
	 * @return cache object
	 */
	public static <T> T get(String key, T defaultValue)
	{
		T value = Cache.get(key);
		if (value == null)
		{
			return defaultValue;
		}
		return value;
	}

	public static boolean getBoolean(String key)
	{
		return getBoolean(key, false);
	}

	public static int getRemainingCacheTime(String key)
	{
		// Cache times are stored under "cacheTime:" + key as absolute epoch milliseconds.
		Long cacheTime = Cache.get("cacheTime:" + key);
		int remainingCacheTime = 0;
		if (cacheTime != null && cacheTime > 0)
		{
			long date = new Date().getTime();
			// Converts the milliseconds left into whole seconds, for example 5500 ms left gives 5.
			// A time already past is clamped to 0.
			remainingCacheTime = (int) ((cacheTime - date) / 1000);
			if (remainingCacheTime < 0)
			{
				remainingCacheTime = 0;
			}
		}
		return remainingCacheTime;
	}

	/**
	 * Initialize the cache manager class.
	 *
	 * @param context Application context
	 */
	public static void init(Context context)
	{
		// Guards against initialising Hawk twice when init is called repeatedly.
		if (!Hawk.isBuilt())
		{
			Hawk.init(context).setEncryption(new NoEncryption()).build();
		}
	}

	public static boolean isUpToDate(CachePolicy policy)
	{
		return isUpToDate(policy.getKey());
	}

	/**
	 * Puts an object into the default cache.
	 *
	 * @param key   key of the desired cache object
	 * @param value value of the desired cache object
	 * @return true if the object was successfully cached
	 */
	public static <T> boolean put(String key, T value)
	{
		return Hawk.put(key, value);
	}

	/**
	 * Deletes a cache key and its cache time from the default cache.
	 *
	 * @param key key of the desired cache object
	 * @return result of deleting the cache key
	 */
	public static boolean delete(String key)
	{
		// The companion time entry goes first, so an expired time never outlives its value.
		deleteCacheTime(key);

		return Hawk.delete(key);
	}

	/**
	 * Deletes a cache time from the default cache.
	 *
	 * @param key key of the desired cache object
	 */
	public static boolean deleteCacheTime(String key)
	{
		return Hawk.delete("cacheTime:" + key);
	}

	public static <T> T get(String key)
	{
		return Hawk.get(key);
	}

	public static boolean getBoolean(String key, boolean defaultValue)
	{
		// The default only applies when the key is absent. A stored null still ends up as false.
		Boolean value = get(key, defaultValue);

		return value != null && value;
	}

	/**
	 * Checks whether the cache time of the specified key lies in the future.
	 *
	 * @param key key of the desired cache object
	 * @return true if the remaining cache time is greater than zero
	 */
	public static boolean isUpToDate(String key)
	{
		return getRemainingCacheTime(key) > 0;
	}

	/**
	 * Puts an object into the default cache.
	 */
	public static <T> boolean put(CachePolicy<T> policy, T item)
	{
		return Cache.put(policy.getKey(), item, policy.getTime());
	}

	public static <T> T get(CachePolicy<T> policy)
	{
		return get(policy.getKey(), policy.isMindCacheTime());
	}

	/**
	 * Puts an object into the default cache, cacheTime in seconds.
	 *
	 * @param cacheTime in seconds
	 * @return true if a cache time was stored
	 */
	public static <T> boolean put(String key, T value, int cacheTime)
	{
		// The value is always stored. A cacheTime of 0 or less only skips writing an expiry, and
		// any old expiry entry is left as it is.
		put(key, value);
		if (cacheTime > 0)
		{
			long date = new Date().getTime();

			// Example: cacheTime 60 stores now + 60000 ms. The 1000L multiply avoids int overflow.
			put("cacheTime:" + key, date + (cacheTime * 1000L));
			return true;
		}
		return false;
	}

	public static int get(String key, int defaultValue)
	{
		return get(key, defaultValue, false);
	}

	public static int get(String key, int defaultValue, boolean mindCacheTime)
	{
		Integer value = get(key, mindCacheTime);
		return value != null ? value : defaultValue;
	}

	public static <T> T get(String key, boolean mindCacheTime)
	{
		if (mindCacheTime)
		{
			Long cacheTime = get("cacheTime:" + key);
			long now = new Date().getTime();
			// An expired entry is deleted on read. A time that is missing or 0 means no expiry.
			if (cacheTime != null && cacheTime > 0 && cacheTime < now)
			{
				Cache.delete(key);
				// Returns whatever is stored under the literal key "null", normally nothing.
				return Cache.get("null");
			}
		}
		return Cache.get(key);
	}
}
