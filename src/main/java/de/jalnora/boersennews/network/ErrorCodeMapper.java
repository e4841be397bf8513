/*
 * Turns numeric error codes from API responses into text a user can read. Most known codes map to
 * a localized string resource. Two codes keep the message that came with the response. Any other
 * code gets a generic unknown-code text.
 */
package de.jalnora.boersennews.network;

import android.content.Context;

import de.jalnora.boersennews.R;

/**
 * Maps specified error codes to message strings
 */
public class ErrorCodeMapper {

    /**
     * Error codes the mapper recognizes; each constant is a case label in getMessage, so changing
     * a value changes which code gets which message.
     */
    public static final int ERROR_AUTH = 1001;
    public static final int ERROR_CUSTOM = 1000;
    public static final int ERROR_BLOG_DAILY_QUOTA_REACHED = 201;
    public static final int ERROR_CREDENTIALS_WRONG = 71;
    public static final int ERROR_CONVERSATION_BLOCKED = 86;
    public static final int ERROR_CONVERSATION_BLOCKED_BY_OTHER = 87;
    public static final int ERROR_CONVERSATION_LIKELY_SPAM = 88;
    public static final int ERROR_DEVICE_BLOCKED = 85;
    public static final int ERROR_EMAIL_UNKNOWN = 83;
    public static final int ERROR_FIELD_INVALID = 40;
    public static final int ERROR_FIELD_MISSING = 30;
    public static final int ERROR_MARKET_PLACE_CLOSED = 92;
    public static final int ERROR_NO_MARKETPLACE_LIST = 902;
    public static final int ERROR_USER_NAME_CHANGED_RECENTLY = 82;
    public static final int ERROR_USER_BLOCKED = 84;
    public static final int ERROR_USER_BIRTHDAY_INVALID = 68;
    public static final int ERROR_USER_BIO_TOO_LONG = 77;
    public static final int ERROR_USER_NAME_INVALID = 67;
    public static final int ERROR_USER_NAME_ALREADY_EXISTS = 6;
    public static final int ERROR_USER_PHONE_INVALID = 78;
    public static final int ERROR_USER_EMAIL_INVALID = 75;
    public static final int ERROR_USER_EMAIL_EXISTS = 76;
    public static final int ERROR_USER_LIMIT_REACHED = 101;
    public static final int ERROR_ORDER_INVALID_MULTIPLIER = 89;
    public static final int ERROR_ORDER_INSUFFICIENT_CASH = 90;
    public static final int ERROR_ORDER_COUNT_EXCEEDED = 91;
    public static final int ERROR_INVALID_QUOTE_ALERT_ITEM = 901;
    public static final int ERROR_NOT_TRADABLE = 903;

    /**
     * Holds the application context taken in the constructor, so a long-lived mapper keeps no
     * Activity alive.
     */
    Context context;

    /**
     * Convenience factory for one-off lookups, e.g. ErrorCodeMapper.with(ctx).getMessage(status);
     * it creates a new mapper on every call.
     */
    public static ErrorCodeMapper with(Context context) {
        return new ErrorCodeMapper(context);
    }

    /**
     * getApplicationContext is called on the argument, so a null context throws a
     * NullPointerException here rather than later in getMessage.
     */
    public ErrorCodeMapper(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Reads the code and the server message from the Status and leaves the choice between them to
     * getMessage(int, String).
     */
    public String getMessage(Status status) {
        return getMessage(status.getErrorCode(), status.getErrorMessage());
    }

    /**
     * Picks a string resource id for the code, with 0 meaning no resource. The message argument is
     * used only when id ends up 0; for every other code it is ignored.
     */
    public String getMessage(int errorCode, String message) {
        int id;

        switch (errorCode) {
            case ERROR_FIELD_MISSING:
                id = R.string.error_field_missing;
                break;
            case ERROR_FIELD_INVALID:
                id = R.string.error_field_invalid;
                break;
            case ERROR_CREDENTIALS_WRONG:
                id = R.string.error_wrong_credentials;
                break;
            case ERROR_USER_NAME_ALREADY_EXISTS:
                id = R.string.error_user_name_already_exists;
                break;
            case ERROR_USER_EMAIL_INVALID:
                id = R.string.error_user_email_invalid;
                break;
            case ERROR_USER_EMAIL_EXISTS:
                id = R.string.error_user_email_exists;
                break;
            case ERROR_USER_PHONE_INVALID:
                id = R.string.error_user_phone_invalid;
                break;
            case ERROR_ORDER_INVALID_MULTIPLIER:
                id = R.string.error_order_invalid_multiplier;
                break;
            case ERROR_ORDER_INSUFFICIENT_CASH:
                id = R.string.error_order_insufficient_cash;
                break;
            case ERROR_ORDER_COUNT_EXCEEDED:
                id = R.string.error_order_count_exceeded;
                break;
            case ERROR_INVALID_QUOTE_ALERT_ITEM:
                id = R.string.error_invalid_quote_alert_item;
                break;
            case ERROR_NO_MARKETPLACE_LIST:
                id = R.string.error_no_marketplace_list;
                break;
            case ERROR_MARKET_PLACE_CLOSED:
                id = R.string.error_market_place_closed;
                break;
            case ERROR_NOT_TRADABLE:
                id = R.string.error_not_tradable;
                break;
            case ERROR_USER_NAME_CHANGED_RECENTLY:
                id = R.string.error_user_name_changed_recently;
                break;
            case ERROR_USER_LIMIT_REACHED:
                id = R.string.error_user_limit_reached;
                break;
            case ERROR_USER_BIRTHDAY_INVALID:
                id = R.string.error_user_birthday_invalid;
                break;
            case ERROR_USER_BIO_TOO_LONG:
                id = R.string.error_user_bio_invalid;
                break;
            case ERROR_BLOG_DAILY_QUOTA_REACHED:
                id = R.string.daily_blog_quota_message;
                break;
            // ERROR_CUSTOM (1000) and ERROR_AUTH (1001) set id to 0, so the caller gets the
            // message passed in, which may be null if none was given.
            case ERROR_CUSTOM:
            case ERROR_AUTH:
                id = 0;
                break;

            // A blocked user (84) and a blocked device (85) share one message text.
            case ERROR_USER_BLOCKED:
            case ERROR_DEVICE_BLOCKED:
                id = R.string.error_blocked;
                break;

            case ERROR_USER_NAME_INVALID:
                id = R.string.error_user_name_invalid;
                break;
            case ERROR_CONVERSATION_BLOCKED:
                id = R.string.error_conversation_blocked;
                break;
            case ERROR_CONVERSATION_BLOCKED_BY_OTHER:
                id = R.string.error_conversation_blocked_by_other;
                break;
            case ERROR_CONVERSATION_LIKELY_SPAM:
                id = R.string.error_conversation_likely_spam;
                break;
            // Any code not listed, for example 999, shows the generic unknown-code string, and the
            // passed message is dropped.
            default:
                id = R.string.error_unknown_code;
                break;
        }

        // The resource text wins whenever an id was chosen; only id 0 falls through to the raw
        // message.
        return id != 0 ? context.getString(id) : message;
    }
}
