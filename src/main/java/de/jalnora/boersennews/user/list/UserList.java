/*
 * Tags users with the list they were loaded for and names the four user lists, mapping each to a
 * short and a full title string resource. Of these lists, only the ranking list is loaded page by
 * page.
 */
package de.jalnora.boersennews.user.list;

import android.content.Context;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.user.User;

import java.util.List;

public class UserList {

    /**
     * Changes each User in place. UserViewHolder later reads this context to decide whether to
     * show the follower count.
     */
    public static void setContext(List<User> userList, Name context) {
        for (User user : userList) {
            user.setListContext(context);
        }
    }

    public enum Name {

        RANKING,

        MOST_FOLLOWERS,

        PROFILE_VISITORS,

        BLOCKED;

        /**
         * Used where a compact label is needed. A constant without a case of its own falls back to
         * the full title.
         */
        public String getShortTitle(Context context) {
            switch (this) {
                case RANKING:
                    return context.getString(R.string.user_ranking_list_short);
                case MOST_FOLLOWERS:
                    return context.getString(R.string.most_followers_list_short);
                case PROFILE_VISITORS:
                    return context.getString(R.string.profile_visitor_list);
                case BLOCKED:
                    return context.getString(R.string.blocked_user_list_short);
                default: return getTitle(context);
            }
        }

        /**
         * The title is shown in the toolbar and is also passed to screen tracking by
         * UserListFragment.
         */
        public String getTitle(Context context) {
            switch (this) {
                case RANKING:
                    return context.getString(R.string.user_ranking_list);
                case MOST_FOLLOWERS:
                    return context.getString(R.string.most_followers_list);
                case PROFILE_VISITORS:
                    return context.getString(R.string.profile_visitor_list);
                case BLOCKED:
                    return context.getString(R.string.blocked_user_list_short);
                default: return null;
            }
        }

        /**
         * Only RANKING answers true. UserListLiveData.loadPage ignores page requests for every
         * other list.
         */
        public boolean isPageable() {
            return this == RANKING;
        }
    }

}
