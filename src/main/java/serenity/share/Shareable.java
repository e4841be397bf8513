package serenity.share;

import android.content.Context;

/**
 * Interface to get share data.
 */
public interface Shareable
{
    /**
     * Return data to share
     *
     * @param   context Application context
     */
    public ShareItem getShareItem(Context context);
}
