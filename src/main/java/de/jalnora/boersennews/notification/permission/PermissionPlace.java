/*
 * Lists the screens from which the notification permission can be requested and gives each one the
 * explanation text for the confirm dialog. The manager builds a cache key from each constant's
 * name and never blocks ALERT_SETTINGS, while NotificationPermissionTrigger maps six of these
 * constants from fragment class names.
 */
package de.jalnora.boersennews.notification.permission;

import android.content.Context;

import de.jalnora.boersennews.R;

public enum PermissionPlace {
    CHAT_LIST,
    CHAT_DETAILS,
    WATCHLIST,
    PORTFOLIO,
    DISCUSSION_DETAIL,
    ALERT_SETTINGS,
    MARKET_DETAIL,
    HASHTAG_ALERT;

    /**
     * Each constant has its own string resource; the default branch is never reached with the
     * current constants, but the switch needs it in order to return a value.
     */
    public String getExplanation(Context context) {
        switch(this) {
            case CHAT_LIST:
                return context.getString(R.string.notification_permission_chat_list);

            case CHAT_DETAILS:
                return context.getString(R.string.notification_permission_chat_details);

            case WATCHLIST:
                return context.getString(R.string.notification_permission_watchlist);

            case PORTFOLIO:
                return context.getString(R.string.notification_permission_portfolio);

            case DISCUSSION_DETAIL:
                return context.getString(R.string.notification_permission_discussion_detail);

            case ALERT_SETTINGS:
                return context.getString(R.string.notification_permission_alert_settings);

            case MARKET_DETAIL:
                return context.getString(R.string.notification_permission_market_detail);

            case HASHTAG_ALERT:
                return context.getString(R.string.notification_permission_hashtag_alert);

            default:
                return null;
        }
    }
}
