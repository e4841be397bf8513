/*
 * Records, at each process start, how many times the app has started and whether its installed
 * version code differs from the one saved last time, persisting both in the system-settings
 * preferences. getInstance builds one shared instance whose constructor runs init, so these values
 * are fixed for the life of the process. The handled flags live only in memory and start false in
 * each process, so callers can use them to run first-start or update work once per process.
 */
package com.galdato.serenity4.app.version;

import android.content.Context;
import android.os.Build;

import com.galdato.serenity4.app.device.DeviceManager;
import com.galdato.serenity4.app.log.store.LogStore;
import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.cache.SharedPreferenceCache;
import com.galdato.serenity4.cache.SystemSettingsCache;

public class AppVersionManager
{
	static AppVersionManager instance = null;

	Context context;
	int startCount;
	boolean isAppUpdated;
	boolean hasHandledFirstAppStart;
	boolean hasHandledAppUpdate;
	boolean hasHandledGcmAppUpdate;
	boolean hasClearedDefaultCache;

	protected AppVersionManager(Context context)
	{
		super();
		this.context = context.getApplicationContext();

		init();
	}

	public static AppVersionManager getInstance(Context context)
	{
		if (instance == null)
		{
			// Only the first call creates the instance and runs init; later calls ignore their
			// context argument.
			instance = new AppVersionManager(context);
		}
		return instance;
	}

	public void clearDefaultCacheOnAppUpdate()
	{
		// Clears the default cache at most once per process, and only when init saw a version
		// change.
		if (!hasClearedDefaultCache && isAppUpdated)
		{
			Cache.deleteAll();
			hasClearedDefaultCache = true;
			LogStore.d("AppVersionManager", "App has been updated, default cache cleared");
		}
	}

	public int getAppStartCount()
	{
		return startCount;
	}

	public int getVersionCode()
	{
		int versionCode = 0;
		try
		{
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Returns 0 if the package lookup throws.
		return versionCode;
	}

	public String getVersionInfo()
	{
		String deviceName = DeviceManager.with(context).getDeviceName();
		String versionName = getVersionName();

		return deviceName + " - Android " + Build.VERSION.RELEASE + " - v" + versionName;
	}

	public String getVersionName()
	{
		String versionName = "";
		try
		{
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return versionName;
	}

	public boolean hasHandledAppUpdate()
	{
		return hasHandledAppUpdate;
	}

	public boolean hasHandledFirstAppStart()
	{
		return hasHandledFirstAppStart;
	}

	public boolean hasHandledGcmAppUpdate()
	{
		return hasHandledGcmAppUpdate;
	}

	protected void init()
	{
		SharedPreferenceCache cache = new SystemSettingsCache(context);

		// A missing key reads as 0, so on a fresh install with version code 7 the comparison below
		// marks the app as updated.
		int lastVersionCode = cache.getInt("appVersion");

		// A missing count reads as 0, so the first start stores 1, which isFirstAppStart tests.
		startCount = cache.getInt("startCount") + 1;
		cache.putInt("startCount", startCount);

		int versionCode = getVersionCode();
		isAppUpdated = versionCode != lastVersionCode;

		cache.putInt("appVersion", versionCode);
		LogStore.i("AppVersionManager", "App start #" + startCount + ", Version " + getVersionName());
	}

	public boolean isAppUpdated()
	{
		return isAppUpdated;
	}

	public boolean isFirstAppStart()
	{
		return startCount == 1;
	}

	public void setHasHandledAppUpdate()
	{
		hasHandledAppUpdate = true;
	}

	public void setHasHandledFirstAppStart()
	{
		hasHandledFirstAppStart = true;
	}

	public void setHasHandledGcmAppUpdate()
	{
		hasHandledGcmAppUpdate = true;
	}
}
