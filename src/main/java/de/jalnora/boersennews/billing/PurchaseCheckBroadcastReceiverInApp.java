/*
 * Runs a scheduled check of the user's purchased subscriptions. checkPurchasedProducts asks the
 * billing manager for purchased subscriptions and passes this receiver as the callback. Both the
 * received list and an error are handed on to a new PurchaseCheckCallbacks, which updates the
 * stored flags and reports to the API.
 */
package de.jalnora.boersennews.billing;

import android.app.AlarmManager;
import android.util.Log;

import de.jalnora.boersennews.R;

import serenity.payment.inappbilling.InAppBillingCheckBroadcastReceiver;
import serenity.payment.inappbilling.InAppBillingManager;
import serenity.payment.product.PaymentProductList;

/**
 * In-App-Billing (IAB) Broadcast Receiver. This is an implementation of
 * BroadcastReceiver which is used for get purchased products from service.
 */
public class PurchaseCheckBroadcastReceiverInApp extends InAppBillingCheckBroadcastReceiver implements InAppBillingManager.Callbacks {

    /**
     * AlarmManager.INTERVAL_HOUR is one hour in milliseconds, so this is 43,200,000 ms.
     */
    public final static long REPEAT_TIME = AlarmManager.INTERVAL_HOUR * 12; // 12 hours (in millisecs)

    public static final String logName = "PurchaseCheck";

    @Override
    public void checkPurchasedProducts() {
        log("Check purchased products");
        InAppBillingManager inAppBillingManager = new InAppBillingManager(getContext());
        inAppBillingManager.fetchPurchasedSubscriptions(this);
    }

    @Override
    public void onProductListReceived(PaymentProductList paymentProductList) {
        log("Purchased product list received");
        // give the list object to PurchaseCheckCallbacks class for process there
        PurchaseCheckCallbacks purchaseCheckCallbacks = new PurchaseCheckCallbacks(getContext());
        purchaseCheckCallbacks.onProductListReceived(paymentProductList);
    }

    @Override
    public void onProductListError(int errorCode, String errorMessage) {
        log("Purchased product check error");
        PurchaseCheckCallbacks purchaseCheckCallbacks = new PurchaseCheckCallbacks(getContext());
        purchaseCheckCallbacks.onProductListError(errorCode, errorMessage);
    }

    protected void log(String msg) {
        // Each message is prefixed with logName, for example "PurchaseCheck: Check purchased
        // products".
        Log.d(getContext().getString(R.string.log_tag), logName + ": " + msg);
    }
}
