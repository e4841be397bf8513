/*
 * Keeps preferences in the "system" scope instead of the default "cache" scope.
 */
package com.galdato.serenity4.cache;

import android.content.Context;

public class SystemSettingsCache extends SharedPreferenceCache
{
	public SystemSettingsCache(Context context)
	{
		super(context);
		setScope(SCOPE_SYSTEM_SETTINGS);
	}
}
