/*
 * Reads and writes the user's blog disclaimer under one fixed settings key; BlogEditFragment reads
 * it to prefill a newly created blog.
 */
package de.jalnora.boersennews.blog.edit;

import android.content.Context;

import com.galdato.serenity4.cache.UserSettingsCache;

public class BlogDisclaimerStorage {

    /**
     * One key serves both reading and writing, so renaming it loses access to text stored under
     * the old key.
     */
    static final String BLOG_DISCLAIMER = "blogDisclaimer";

    UserSettingsCache userSettingsCache;

    public BlogDisclaimerStorage(Context context) {
        this.userSettingsCache = new UserSettingsCache(context);
    }

    public static BlogDisclaimerStorage with(Context context) {
        return new BlogDisclaimerStorage(context);
    }

    public String getDisclaimer() {
        return userSettingsCache.getString(BLOG_DISCLAIMER);
    }

    public void saveDisclaimer(String disclaimer) {
        userSettingsCache.putString(BLOG_DISCLAIMER, disclaimer);
    }

}
