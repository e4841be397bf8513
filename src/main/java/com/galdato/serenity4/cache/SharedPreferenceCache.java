package com.galdato.serenity4.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.galdato.serenity4.model.Serializer;

import java.util.Date;

/**
 * A SharedPreferences store whose file is chosen by the scope name. Every write commits
 * synchronously on the calling thread.
 */
public class SharedPreferenceCache
{
	Context context;
	SharedPreferences cache;

	public static final String SCOPE_DEFAULT = "cache";
	public static final String SCOPE_USER_SETTINGS = "user";
	public static final String SCOPE_SYSTEM_SETTINGS = "system";

	String scope = SCOPE_DEFAULT;

	public SharedPreferenceCache(Context context)
	{
		this.context = context.getApplicationContext();
		// Runs before any subclass calls setScope, so the default "cache" preferences are opened
		// first and then replaced.
		this.cache = context.getSharedPreferences(scope, 0);
	}

	public void clear()
	{
		cache.edit().clear().commit();
	}

	public void clearCacheTime(String key)
	{
		cache.edit().remove("cacheTime:" + key).commit();
	}

	/**
	 * Checks whether the desired cache scope contains a key
	 *
	 * @param key key to look for
	 */
	public boolean contains(String key)
	{
		return cache.contains(key);
	}

	/**
	 * Gets a boolean from the desired cache scope
	 *
	 * @param key key of the boolean value to get
	 */
	public boolean getBoolean(String key)
	{
		return cache.getBoolean(key, false);
	}

	/**
	 * Gets an integer from the desired cache scope
	 *
	 * @param key          key of the integer value to get
	 * @param defaultValue default value if the key was not found
	 */
	public int getInt(String key, int defaultValue)
	{
		return cache.getInt(key, defaultValue);
	}

	public long getLong(String key)
	{
		return cache.getLong(key, 0);
	}

	public <T> Object getObject(String key, Class<T> classOfT)
	{
		String value = getString(key);
		if (value != null)
		{
			return Serializer.get().unserialize(value, classOfT);
		}
		return null;
	}

	public int getRemainingCacheTime(String key)
	{
		long cacheTime = getLong("cacheTime:" + key);
		int remainingCacheTime = 0;
		if (cacheTime > 0)
		{
			long now = new Date().getTime();
			// The stored expiry is epoch milliseconds. For example, 90500 ms ahead gives 90
			// seconds, and a time already past gives 0.
			remainingCacheTime = (int) ((cacheTime - now) / 1000);
			if (remainingCacheTime < 0)
			{
				remainingCacheTime = 0;
			}
		}
		return remainingCacheTime;
	}

	public String getScope()
	{
		return scope;
	}

	/**
	 * Gets a string from the desired cache scope
	 *
	 * @param key key of the string value to get
	 */
	public String getString(String key)
	{
		return cache.getString(key, null);
	}

	public boolean isUpToDate(String key)
	{
		return getRemainingCacheTime(key) > 0;
	}

	/**
	 * Puts a boolean into the desired cache scope
	 *
	 * @param key   key of the boolean value
	 * @param value value to save
	 */
	public void putBoolean(String key, boolean value)
	{
		cache.edit().putBoolean(key, value).commit();
	}

	/**
	 * Puts an integer into the desired cache scope
	 *
	 * @param key   key of the int
	 * @param value value to save
	 */
	public void putInt(String key, int value)
	{
		cache.edit().putInt(key, value).commit();
	}

	public void putLong(String key, long value)
	{
		cache.edit().putLong(key, value).commit();
	}

	public void putObject(String key, Object value)
	{
		putString(key, Serializer.get().serialize(value));
	}

	/**
	 * Puts a string into the desired cache scope
	 *
	 * @param key   key of the string
	 * @param value value to save
	 */
	public void putString(String key, String value)
	{
		cache.edit().putString(key, value).commit();
	}

	public void remove(String key)
	{
		// Also removes the expiry entry so a later write without a time does not inherit it.
		cache.edit().remove(key).remove("cacheTime:" + key).commit();
	}

	public void setScope(String scope)
	{
		this.scope = scope;
		// Switching scope reopens the backing preferences. Values written under the old scope are
		// not moved.
		this.cache = context.getSharedPreferences(scope, 0);
	}

	public boolean getBoolean(String key, boolean checkCacheTime)
	{
		Boolean value = getBoolean(key);
		if (checkCacheTime)
		{
			long cacheTime = getLong("cacheTime:" + key);
			long now = new Date().getTime();
			// An expired value is removed on read and reported as the type default: false, 0 or
			// null.
			if (cacheTime > 0 && cacheTime < now)
			{
				remove(key);
				value = false;
			}
		}
		return value;
	}

	public int getInt(String key)
	{
		return cache.getInt(key, 0);
	}

	public String getString(String key, boolean checkCacheTime)
	{
		String value = getString(key);
		if (checkCacheTime)
		{
			long cacheTime = getLong("cacheTime:" + key);
			long now = new Date().getTime();
			if (cacheTime > 0 && cacheTime < now)
			{
				remove(key);
				value = null;
			}
		}
		return value;
	}

	public void putBoolean(String key, boolean value, int cacheTime)
	{
		// With a cacheTime of 0 or less nothing is written at all, not even the value, unlike
		// Cache.put.
		if (cacheTime > 0)
		{
			putBoolean(key, value);

			long now = new Date().getTime();
			// Multiplying by 1000L keeps the result in long range, so large second counts cannot
			// overflow int.
			putLong("cacheTime:" + key, now + (cacheTime * 1000L));
		}
	}

	public void putInt(String key, int value, int cacheTime)
	{
		if (cacheTime > 0)
		{
			putInt(key, value);

			long now = new Date().getTime();
			putLong("cacheTime:" + key, now + (cacheTime * 1000L));
		}
	}

	public void putObject(String key, Object value, int cacheTime)
	{
		putString(key, Serializer.get().serialize(value), cacheTime);
	}

	/**
	 * @param cacheTime in seconds
	 */
	public void putString(String key, String value, int cacheTime)
	{
		if (cacheTime > 0)
		{
			putString(key, value);

			long now = new Date().getTime();
			putLong("cacheTime:" + key, now + (cacheTime * 1000L));
		}
	}

	public int getInt(String key, boolean checkCacheTime)
	{
		int value = getInt(key);
		if (checkCacheTime)
		{
			long cacheTime = getLong("cacheTime:" + key);
			long now = new Date().getTime();
			if (cacheTime > 0 && cacheTime < now)
			{
				remove(key);
				value = 0;
			}
		}
		return value;
	}

	public <T> Object getObject(String key, Class<T> classOfT, boolean checkCacheTime)
	{
		String value = getString(key, checkCacheTime);
		if (value != null)
		{
			return Serializer.get().unserialize(value, classOfT);
		}
		return null;
	}
}
