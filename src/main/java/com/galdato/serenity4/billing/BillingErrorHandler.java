/*
 * Turns billing library response codes into text. getMessage picks a localized string resource for
 * users and falls back to a caller-supplied default for codes without specific text. The
 * showDialog overloads resolve that text and show it in an OK dialog. getTechnicalMessage returns
 * fixed English text meant for logs. The class keeps no state, so the order of calls does not
 * matter.
 */
package com.galdato.serenity4.billing;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.galdato.serenity4.R;
import com.galdato.serenity4.app.dialog.OkDialog;

public class BillingErrorHandler {

    /**
     * Returns a new instance on every call; since the class has no fields, any instance behaves
     * the same.
     */
    public static BillingErrorHandler get() {
        return new BillingErrorHandler();
    }

    /**
     * Uses the generic billing service error string as the fallback, so USER_CANCELED, ERROR,
     * ITEM_NOT_OWNED and any unlisted code all yield that generic text.
     */
    public String getMessage(Context context, int responseCode) {
        String defaultMessage = context.getString(R.string.billing_service_error);
        return getMessage(context, responseCode, defaultMessage);
    }

    /**
     * Several codes share one message by falling through: BILLING_UNAVAILABLE gets the same text
     * as FEATURE_NOT_SUPPORTED, and SERVICE_TIMEOUT the same as SERVICE_DISCONNECTED.
     * defaultMessage is returned unchanged, so a null default yields null for those codes.
     */
    public String getMessage(Context context, int responseCode, String defaultMessage) {
        String msg;
        switch (responseCode) {
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                msg = context.getString(R.string.billing_feature_not_supported);
                break;

            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                msg = context.getString(R.string.billing_item_already_owned);
                break;

            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                msg = context.getString(R.string.billing_item_unavailable);
                break;

            // These codes get no text of their own and return the caller's default, the same
            // result as the default branch.
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
            case BillingClient.BillingResponseCode.ERROR:
            case BillingClient.BillingResponseCode.USER_CANCELED:
                msg = defaultMessage;
                break;

            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                msg = context.getString(R.string.billing_service_unavailable);
                break;

            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                msg = context.getString(R.string.billing_service_connection_failed);
                break;

            default:
                msg = defaultMessage;
                break;
        }
        return msg;
    }

    public void showDialog(Context context, int responseCode) {
        OkDialog.show(context, getMessage(context, responseCode));
    }

    /**
     * Resolves the resource id to a string first, then delegates to the String overload, so both
     * overloads share one mapping.
     */
    public void showDialog(Context context, int responseCode, int defaultMessageResId) {
        String defaultMessage = context.getString(defaultMessageResId);
        showDialog(context, responseCode, defaultMessage);
    }

    public void showDialog(Context context, int responseCode, String defaultMessage) {
        OkDialog.show(context, getMessage(context, responseCode, defaultMessage));
    }

    /**
     * Unlike getMessage, this needs no Context and returns fixed English text.
     * BillingService.logError uses it when a result has no debug message. Codes not listed here,
     * including OK and ERROR, give "Unknown error".
     */
    public String getTechnicalMessage(int responseCode) {
        String msg;
        switch (responseCode) {
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                msg = "Connection to Google Play Billing API timed out";
                break;

            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                msg = "Requested Feature is not supported";
                break;

            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                msg = "Connection to Google Play Billing API was closed";
                break;

            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                msg = "Google Play Billing API is unavailable";
                break;

            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                msg = "Billing on this device is unavailable, usually because the Play Store is missing or is out of date";
                break;

            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                msg = "Requested item is not available for purchase";
                break;

            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                msg = "Google Play Billing API returned a \"Developer Error\"";
                break;

            case BillingClient.BillingResponseCode.USER_CANCELED:
                msg = "User has cancelled the flow";
                break;

            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                msg = "Requested item is already owned by the user";
                break;

            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                msg = "Requested item is not owned by the user";
                break;

            default:
                msg = "Unknown error";
                break;
        }
        return msg;
    }
}
