/*
 * Key-value cache on Android SharedPreferences, one preferences file per scope, with every write
 * committed at once. Expiry is kept beside each entry under the key "cacheTime:" + key, as an
 * absolute time in epoch milliseconds. The ttl-aware puts write that time, and the checkIfExpired
 * getters compare it to the clock, removing an entry once it has lapsed. An entry with no stored
 * time never expires.
 */
package serenity.data.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceCache implements Cache
{
    public static final String SCOPE_DEFAULT = "cache";
    public static final String SCOPE_USER_SETTINGS = "user";
    public static final String SCOPE_SYSTEM_SETTINGS = "system";
    public static final String SCOPE_TRACKING = "tracking";

    /**
     * Also the name of the preferences file; setScope reopens the preferences under the new name.
     */
    String scope = SCOPE_DEFAULT;

    Context context;
    SharedPreferences cache;

    public SharedPreferenceCache(final Context context)
    {
        this.context = context.getApplicationContext();
        this.cache =  context.getSharedPreferences(this.scope, Context.MODE_PRIVATE);
    }

    public void setScope(String scope)
    {
        this.scope = scope;
        this.cache =  context.getSharedPreferences(this.scope, Context.MODE_PRIVATE);
    }

    public String getScope()
    {
        return this.scope;
    }

    public void clear()
    {
        // Empties the whole preferences file of the current scope, expiry timestamps included.
        cache.edit().clear().commit();
    }

    public void putString(String key, String value)
    {
        // Committed synchronously, so the value is readable as soon as this returns.
        cache.edit().putString(key, value).commit();
    }

    @Override
    public void putLong(String key, long value) {
        cache.edit().putLong(key, value).commit();
    }

    @Override
    public void putBoolean(String key, boolean value)
    {
        cache.edit().putBoolean(key, value).commit();
    }

    public void putInt(String key, int value) {
        cache.edit().putInt(key, value).commit();
    }

    public String getString(String key)
    {
        // A missing key reads as null; the int, long and boolean getters below return 0 or false
        // instead.
        return cache.getString(key, null);
    }

    @Override
    public int getInt(String key, int defaultValue)
    {
        return cache.getInt(key, defaultValue);
    }

    @Override
    public int getInt(String key)
    {
        return cache.getInt(key, 0);
    }

    @Override
    public long getLong(String key)
    {
        return cache.getLong(key, 0);
    }

    @Override
    public boolean getBoolean(String key)
    {
        return cache.getBoolean(key, false);
    }

    @Override
    public boolean contains(String key)
    {
        return cache.contains(key);
    }

    @Override
    public void remove(String key)
    {
        // Deletes the value and its expiry time in one commit, so no stale timestamp is left to
        // mark a later plain put as expired.
        cache
            .edit()
            .remove(key)
            .remove("cacheTime:" + key)
            .commit();
    }

    @Override
    public void clearCacheTime(String key)
    {
        cache.edit().remove("cacheTime:" + key).commit();
    }

    @Override
    public void putString(String key, String value, int ttl)
    {
        // ttl is in seconds; a ttl of 0 or less stores nothing at all, not even the value.
        if(ttl > 0)
        {
            this.putString(key, value);

            java.util.Date date = new java.util.Date();
            long now = date.getTime();
            // For example, ttl 60 gives an expiry 60,000 ms after the current time.
            long expires = now + ttl * 1000;

            this.putLong("cacheTime:" + key, expires);
        }
    }

    @Override
    public String getString(String key, boolean checkIfExpired)
    {
        String value = this.getString(key);

        if (checkIfExpired)
        {
            long expires = this.getLong("cacheTime:" + key);

            java.util.Date date = new java.util.Date();
            long now = date.getTime();

            // An expiry of 0 means no timestamp was stored, so the value is returned as it is.
            if (expires > 0 && expires < now)
            {
                value = null;
                this.remove(key);
            }
        }

        return value;
    }

    @Override
    public void putInt(String key, int value, int ttl)
    {
        if(ttl > 0)
        {
            this.putInt(key, value);

            java.util.Date date = new java.util.Date();
            long now = date.getTime();
            long expires = now + ttl * 1000;

            this.putLong("cacheTime:" + key, expires);
        }
    }

    @Override
    public int getInt(String key, boolean checkIfExpired)
    {
        int value = this.getInt(key);

        if (checkIfExpired)
        {
            long expires = this.getLong("cacheTime:" + key);

            java.util.Date date = new java.util.Date();
            long now = date.getTime();

            if (expires > 0 && expires < now)
            {
                // An expired int reads as 0, the same as a missing key.
                value = 0;
                this.remove(key);
            }
        }

        return value;
    }

    @Override
    public void putBoolean(String key, boolean value, int ttl)
    {
        if(ttl > 0)
        {
            this.putBoolean(key, value);

            java.util.Date date = new java.util.Date();
            long now = date.getTime();
            long expires = now + ttl * 1000;

            this.putLong("cacheTime:" + key, expires);
        }
    }

    @Override
    public boolean getBoolean(String key, boolean checkIfExpired)
    {
        boolean value = this.getBoolean(key);

        if (checkIfExpired)
        {
            long expires = this.getLong("cacheTime:" + key);

            java.util.Date date = new java.util.Date();
            long now = date.getTime();

            if (expires > 0 && expires < now)
            {
                // An expired boolean reads as false, the same as a missing key.
                value = false;
                this.remove(key);
            }
        }

        return value;
    }

    @Override
    public int getRemainingCacheTime(String key)
    {
        int remaining = 0;
        long expires = this.getLong("cacheTime:" + key);

        if (expires > 0)
        {
            java.util.Date date = new java.util.Date();
            long now = date.getTime();

            // The millisecond difference is cut to int before being divided into seconds.
            int msRemaining = (int) (expires - now);

            // Integer division rounds down toward zero, so 2,500 ms left becomes 2 seconds and 999
            // ms becomes 0.
            int sRemaining = (int) msRemaining / 1000;

            remaining = sRemaining > 0 ? sRemaining : 0;
        }

        return remaining;
    }

    @Override
    public boolean isUpToDate(String key)
    {
        // True only while at least one whole second is left; keys stored without a ttl are never
        // up to date.
        return this.getRemainingCacheTime(key) > 0;
    }
}
