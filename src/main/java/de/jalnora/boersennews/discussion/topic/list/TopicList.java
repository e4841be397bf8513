/*
 * Defines every discussion list the app can show and maps each one to its localized texts: a full
 * title, shorter titles for tight space, and the message shown when the list has no entries. The
 * shorter title getters fall back one step at a time, from very short to short to full, so a list
 * needs its own resource only where the shorter text differs. The enum also says which lists can
 * load further pages.
 */
package de.jalnora.boersennews.discussion.topic.list;

import android.content.Context;

import de.jalnora.boersennews.R;

public class TopicList {

    /**
     * Each constant names one list. The fragment, live data and view model branch on it to pick
     * the title, the API call, the caching and the shared instance.
     */
    public enum Name {

        OVERVIEW,
        INSTRUMENT_TOPICS,

        USER_TOPICS,
        MARKET_TOPICS,
        MOST_ACTIVE_TOPICS,
        MOST_ACTIVE_TOPICS_24H,
        NEW_TOPICS,
        MOST_EMOJIS,
        LATEST_COMMENTS,
        WATCHLIST_COMMENTS,
        USER_COMMENTS,
        LIKED_COMMENTS,
        REPORTED_COMMENTS;

        /**
         * Reported comments get their own message and the five topic lists share one. Every other
         * constant, including OVERVIEW, INSTRUMENT_TOPICS and MOST_EMOJIS, gets the generic
         * no-comments text.
         */
        public String getEmptyMessage(Context context) {
            switch (this) {
                case REPORTED_COMMENTS:
                    return context.getString(R.string.no_reported_comments);
                case USER_TOPICS:
                case MARKET_TOPICS:
                case MOST_ACTIVE_TOPICS:
                case MOST_ACTIVE_TOPICS_24H:
                case NEW_TOPICS:
                    return context.getString(R.string.no_topics);
                default:
                    return context.getString(R.string.no_comments);
            }
        }

        /**
         * Eight constants have their own short text. The rest (OVERVIEW, INSTRUMENT_TOPICS,
         * MOST_EMOJIS, USER_COMMENTS, LIKED_COMMENTS) return the full title.
         */
        public String getShortTitle(Context context) {
            switch (this) {
                case USER_TOPICS:
                    return context.getString(R.string.user_topics_short);
                case MARKET_TOPICS:
                    return context.getString(R.string.market_topics_short);
                case MOST_ACTIVE_TOPICS:
                    return context.getString(R.string.most_active_topics_short);
                case MOST_ACTIVE_TOPICS_24H:
                    return context.getString(R.string.most_active_topics_24h_short);
                case NEW_TOPICS:
                    return context.getString(R.string.new_topics_short);
                case LATEST_COMMENTS:
                    return context.getString(R.string.latest_comments_short);
                case WATCHLIST_COMMENTS:
                    return context.getString(R.string.watchlist_comments_title_short);
                case REPORTED_COMMENTS:
                    return context.getString(R.string.reported_comments_short);
                default:
                    return getTitle(context);
            }
        }

        /**
         * Every constant has a case here, so the trailing return is reached only if a constant is
         * added without a matching case.
         */
        public String getTitle(Context context) {
            switch (this) {
                case OVERVIEW:
                    return context.getString(R.string.overview);
                case INSTRUMENT_TOPICS:
                    return context.getString(R.string.instrument_topics);
                case USER_TOPICS:
                    return context.getString(R.string.user_topics);
                case MARKET_TOPICS:
                    return context.getString(R.string.market_topics);
                case MOST_ACTIVE_TOPICS:
                    return context.getString(R.string.most_active_topics);
                case MOST_ACTIVE_TOPICS_24H:
                    return context.getString(R.string.most_active_topics_24h);
                case NEW_TOPICS:
                    return context.getString(R.string.new_topics);
                case MOST_EMOJIS:
                    return context.getString(R.string.most_emojis);
                case LATEST_COMMENTS:
                    return context.getString(R.string.latest_comments);
                case WATCHLIST_COMMENTS:
                    return context.getString(R.string.watchlist_comments_title);
                case USER_COMMENTS:
                    return context.getString(R.string.user_comments);
                case LIKED_COMMENTS:
                    return context.getString(R.string.liked_comments);
                case REPORTED_COMMENTS:
                    return context.getString(R.string.reported_comments);
            }
            return null; // Should not happen
        }

        /**
         * Only two lists have a very short text. For example, MARKET_TOPICS goes through
         * getShortTitle to market_topics_short, and OVERVIEW passes through both defaults to
         * getTitle.
         */
        public String getVeryShortTitle(Context context) {
            switch (this) {
                case USER_TOPICS:
                    return context.getString(R.string.user_topics_very_short);
                case USER_COMMENTS:
                    return context.getString(R.string.user_comments_very_short);
                default:
                    return getShortTitle(context);
            }
        }

        /**
         * REPORTED_COMMENTS is fetched by a call that takes no page number, so it is the one list
         * for which TopicListLiveData.loadPage does nothing.
         */
        public boolean isPageable() {
            return this != REPORTED_COMMENTS;
        }

    }

}
