/*
 * Names the three kinds of blog list and maps each one to localized titles from string resources.
 * getShortTitle has short strings only for the user and latest lists; the following list falls
 * through to getTitle and gets its full title. The null default in getTitle is reached by none of
 * the three constants.
 */
package de.jalnora.boersennews.blog.list;

import android.content.Context;

import de.jalnora.boersennews.R;

public class BlogList {
    public enum Name {
        USER_BLOGS,
        LATEST_BLOGS,
        FOLLOWING_BLOGS;

        public String getShortTitle(Context context) {
            switch (this) {
                case USER_BLOGS:
                    return context.getString(R.string.user_blogs_short);
                case LATEST_BLOGS:
                    return context.getString(R.string.latest_blogs_short);
                default:
                    return getTitle(context);
            }
        }

        public String getTitle(Context context) {
            switch (this) {
                case USER_BLOGS:
                    return context.getString(R.string.user_blogs);
                case LATEST_BLOGS:
                    return context.getString(R.string.latest_blogs);
                case FOLLOWING_BLOGS:
                    return context.getString(R.string.following_blogs);
                default:
                    return null;
            }
        }
    }
}
