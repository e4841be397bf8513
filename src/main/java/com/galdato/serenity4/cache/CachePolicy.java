/*
 * Holds a cache key, a lifetime in seconds, and whether reads should drop expired entries;
 * Cache.put and Cache.get take these from a policy.
 */
package com.galdato.serenity4.cache;

public class CachePolicy<T>
{
	String key;
	int time;
	boolean mindCacheTime;

	public CachePolicy(String key, int time)
	{
		// With this constructor, reads return stored values even after they expire.
		this(key, time, false);
	}

	public String getKey()
	{
		return key;
	}

	public int getTime()
	{
		return time;
	}

	public boolean isMindCacheTime()
	{
		return mindCacheTime;
	}

	public void setKey(String key)
	{
		this.key = key;
	}

	public void setMindCacheTime(boolean mindCacheTime)
	{
		this.mindCacheTime = mindCacheTime;
	}

	public void setTime(int time)
	{
		this.time = time;
	}

	public CachePolicy(String key, int time, boolean mindCacheTime)
	{
		super();
		this.key = key;
		this.time = time;
		this.mindCacheTime = mindCacheTime;
	}
}
