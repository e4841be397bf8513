/*
 * Keeps preferences in the "user" scope instead of the default "cache" scope.
 */
package com.galdato.serenity4.cache;

import android.content.Context;

public class UserSettingsCache extends SharedPreferenceCache
{
	public UserSettingsCache(Context context)
	{
		super(context);
		setScope(SCOPE_USER_SETTINGS);
	}
}
