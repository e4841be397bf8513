/*
 * Caps how many distinct string keys one scope holds: when a new key would go past the limit, the
 * whole scope is wiped first. The running count lives in the same preferences under COUNT_KEY, so
 * clear() must remove it for the count to start over. Every change is logged at debug level with
 * the scope name.
 */
package serenity.data.cache;

import android.content.Context;
import android.util.Log;

import serenity.R;

public class LimitedCache extends SharedPreferenceCache
{
    public static String COUNT_KEY = "itemCount";
    public static int DEFAULT_LIMIT = 10;

    public static final String LOG_NAME = "LimitedCache";

    String logTag, logName;
    int limit;

    public LimitedCache(final Context context, String scope)
    {
        // The superclass opens the default "cache" scope; setScope below then switches to the
        // requested one.
        super(context);

        this.limit = DEFAULT_LIMIT;

        this.setScope(scope);
        this.setLogTag(context.getString(R.string.log_tag));
        this.setLogName(LOG_NAME);
    }

    public void setLogTag(String logTag)
    {
        this.logTag = logTag;
    }

    public String getLogTag()
    {
        return logTag;
    }

    public String getLogName()
    {
        return logName;
    }

    public void setLogName(String logName)
    {
        this.logName = logName;
    }

    public void setLimit(int limit)
    {
        this.limit = limit;
    }

    public int getLimit()
    {
        return limit;
    }

    @Override
    public void putString(String key, String value)
    {
        // Only keys not yet present count toward the limit; overwriting an existing key leaves the
        // count unchanged.
        if(!this.contains(key))
        {
            if (this.isLimitReached())
            {
                // With the default limit of 10 and a count of 10, an eleventh new key first wipes
                // the scope, so the count restarts from 0 and becomes 1.
                this.clear();

                this.log("Limit of " + this.limit + " cached items reached, all removed");
            }

            this.log(key + " added to cache");

            this.increaseCount();
        }
        else
        {
            this.log(key + " is already cached");
        }

        super.putString(key, value);
    }

    protected void increaseCount()
    {
        int itemCount = this.getCount();
        itemCount++;

        // Stored as an int in the same scope as the cached strings.
        this.putInt(COUNT_KEY, itemCount);

        this.log(itemCount + " items cached");
    }

    protected void log(String msg)
    {
        Log.d(this.logTag, this.logName + ": (" + this.scope + ") " + msg);
    }

    @Override
    public void clear()
    {
        // The superclass clear already empties the whole scope; removing COUNT_KEY afterwards
        // makes getCount read 0 in any case.
        super.clear();

        this.remove(COUNT_KEY);
    }

    public int getCount()
    {
        // A scope with no stored count reads as 0.
        return this.getInt(COUNT_KEY);
    }

    public boolean isLimitReached()
    {
        return this.getCount() >= this.getLimit();
    }
}
