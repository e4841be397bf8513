/*
 * Turns Google Play Billing response codes into text. getMessage picks a localized string resource
 * for the user, falling back to a caller-supplied default or to the generic billing service error,
 * and showDialog wraps that message in an OK dialog. getTechnicalMessage returns fixed English
 * descriptions meant for logs and needs no Context. The handler keeps no state, and get builds a
 * new instance on each call.
 */
package de.jalnora.boersennews.billing;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.galdato.serenity4.app.dialog.OkDialog;

import de.jalnora.boersennews.R;

public class BillingErrorHandler {
    public static BillingErrorHandler get() {
        return new BillingErrorHandler();
    }

    /**
     * Uses the billing_service_error string as the fallback for codes without their own message.
     */
    public String getMessage(Context context, int code) {
        return getMessage(context, code, context.getString(R.string.billing_service_error));
    }

    public void showDialog(Context context, int code) {
        OkDialog.show(context, getMessage(context, code));
    }

    /**
     * Related codes share one message; for example, SERVICE_TIMEOUT and SERVICE_DISCONNECTED both
     * yield billing_service_connection_failed. Codes not listed, such as USER_CANCELED or
     * ITEM_NOT_OWNED, return defaultMessage unchanged.
     */
    public String getMessage(Context context, int code, String defaultMessage) {
        switch (code) {
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                return context.getString(R.string.billing_item_already_owned);
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                return context.getString(R.string.billing_feature_not_supported);
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                return context.getString(R.string.billing_service_connection_failed);
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                return context.getString(R.string.billing_service_unavailable);
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                return context.getString(R.string.billing_item_unavailable);
            default:
                return defaultMessage;
        }
    }

    /**
     * Resolves the resource id to text first, then defers to the String overload, so the resource
     * only serves as the fallback when the code has no mapped message.
     */
    public void showDialog(Context context, int code, int messageResId) {
        showDialog(context, code, context.getString(messageResId));
    }

    public void showDialog(Context context, int code, String defaultMessage) {
        OkDialog.show(context, getMessage(context, code, defaultMessage));
    }

    /**
     * Each listed code gets its own sentence here, including USER_CANCELED and ITEM_NOT_OWNED,
     * which getMessage leaves to the default; any other code yields "Unknown error".
     */
    public String getTechnicalMessage(int code) {
        switch (code) {
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                return "Billing on this device is unavailable, usually because the Play Store is missing or is out of date";
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                return "Google Play Billing API returned a \"Developer Error\"";
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                return "Requested Feature is not supported";
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                return "Requested item is already owned by the user";
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                return "Requested item is not owned by the user";
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                return "Requested item is not available for purchase";
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                return "Google Play Billing API is unavailable";
            case BillingClient.BillingResponseCode.USER_CANCELED:
                return "User has cancelled the flow";
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                return "Connection to Google Play Billing API timed out";
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                return "Connection to Google Play Billing API was closed";
            default:
                return "Unknown error";
        }
    }
}
