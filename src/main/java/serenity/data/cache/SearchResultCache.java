/*
 * A LimitedCache fixed to the "searchResults" scope, holding up to the default 10 entries. Its log
 * lines leave out the scope name.
 */
package serenity.data.cache;

import android.content.Context;
import android.util.Log;

public class SearchResultCache extends LimitedCache
{
    public SearchResultCache(final Context context)
    {
        super(context, "searchResults");

        this.setLogName("SearchResultCache");
    }

    @Override
    protected void log(String msg)
    {
        Log.d(this.logTag, this.logName + ": " + msg);
    }
}
