/*
 * Holds the string keys that identify a notification's kind, as stored under the "contentType" key
 * of a notification map. It also maps the types a user can filter by to display labels.
 */
package de.jalnora.boersennews.notification;

import android.content.Context;

import de.jalnora.boersennews.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationContentType {
    public static final String ALL                            = "all";

    public static final String PORTFOLIO_TRANSACTION_EXECUTED = "transactionExecuted";
    public static final String NEWS_ALERT                     = "newsAlert";
    public static final String NEWS_LIST_ALERT                = "newsListAlert";
    public static final String QUOTE_ALERT                    = "quoteAlert";

    public static final String HASHTAG_ALERT_COMMENT          = "hashtagPosting";
    public static final String HASHTAG_ALERT_NEWS             = "hashtagNews";
    public static final String MARKET_INTELLIGENCE_ANSWER     = "qaItem";

    public static final String TRADING_TIP                    = "news";

    public static final String NEW_FOLLOWER                   = "addFollower";
    public static final String CHAT_MESSAGE                   = "newMessage";

    public static final String NEW_VISITORS                   = "newVisitors";
    public static final String INACTIVE_USER                  = "inActiveUser";

    public static final String TOPICS                         = "topics";
    public static final String TOPIC_REQUEST                  = "topicUserRequest";
    public static final String TOPIC_REQUEST_ACCEPTED         = "topicRequestAccepted";
    public static final String TOPIC_CREATION_APPROVED        = "topicCreationApproved";
    public static final String TOPIC_COMMENT_REPLIED          = "replyComment";
    public static final String TOPIC_REFERRAL                 = "referringUser";

    public static final String FEED                           = "website";

    public static final String AI_NEWS_SUMMARY_READY          = "aiNewsSummary";

    /**
     * Gets a localized label for one of the six savable types or ALL. Any other type gets the
     * generic "unknown" label. The type must not be null, because a switch on a null String throws
     * NullPointerException.
     */
    public static String getFilterName(Context context, String type) {
        switch (type) {
            case FEED:         return context.getString(R.string.notification_filter_feed);
            case TOPICS:       return context.getString(R.string.notification_filter_topics);
            case NEWS_ALERT:   return context.getString(R.string.notification_filter_news_alert);
            case TRADING_TIP:  return context.getString(R.string.notification_filter_trading_tip);
            case QUOTE_ALERT:  return context.getString(R.string.notification_filter_quote_alert);
            case NEW_FOLLOWER: return context.getString(R.string.notification_filter_new_follower);
            case ALL:          return context.getString(R.string.notification_filter_all);

            default:           return context.getString(R.string.unknown);
        }
    }

    /**
     * Returns the types a user can pick as a filter, in display order. Every call builds a new
     * mutable list. NotificationFilterDialog relies on this, because it inserts ALL at the front
     * of the list it gets. Each type listed here needs a case in getFilterName(), or it is shown
     * as "unknown".
     */
    public static List<String> getSavableTypeList() {
        List<String> list = new ArrayList<>();
        list.add(FEED);
        list.add(TOPICS);
        list.add(NEWS_ALERT);
        list.add(QUOTE_ALERT);
        list.add(TRADING_TIP);
        list.add(NEW_FOLLOWER);

        return list;
    }
}
