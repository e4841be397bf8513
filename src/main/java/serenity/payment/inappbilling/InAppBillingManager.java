/*
 * Wraps the Play in-app billing service (API version 3) for listing products, listing purchases
 * and starting purchase flows. Every request is queued through runOnService: it runs at once if
 * the service binder is present, otherwise the service is bound first and the request runs from
 * onServiceConnected. Only one request waits at a time in serviceConnectionCallback. Product
 * queries run their blocking service calls on a new thread and report back through Callbacks on
 * the main thread. Purchase results arrive in the calling activity's onActivityResult and are
 * parsed with the *FromResult methods. The class also schedules repeating alarms that fire an
 * InAppBillingCheckBroadcastReceiver subclass and keeps a stored flag describing that schedule.
 */
package serenity.payment.inappbilling;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import org.json.JSONObject;

import serenity.R;
import serenity.data.cache.SharedPreferenceCache;
import serenity.payment.product.PaymentProductItem;
import serenity.payment.product.PaymentProductItemBuilder;
import serenity.payment.product.PaymentProductList;

/**
 * Manages Google Play in-app purchase (Billing)
 */
public class InAppBillingManager implements ServiceConnection {

    public static final String LOG_NAME = "BillingManager";

    /**
     * Passed as the API version argument to every billing service call.
     */
    public static final int GOOGLE_API_VERSION = 3;
    /**
     * Purchase type strings sent to the service: one selects one-time items, the other
     * subscriptions. The log messages also compare against PURCHASE_TYPE_ONETIME to choose their
     * wording.
     */
    public static final String PURCHASE_TYPE_ONETIME = "inapp";
    public static final String PURCHASE_TYPE_SUBSCRIPTION = "subs";

    /**
     * Both methods are always invoked on the main thread, because onProductListReceived and
     * onProductListError post through runOnMainThread.
     */
    public interface Callbacks {
        void onProductListReceived(PaymentProductList list);
        /**
         * errorCode is always 0 from this class; the message is the caught exception's message and
         * may be null.
         */
        void onProductListError(int errorCode, String errorMessage);
    }

    /**
     * @var Context
     */
    Context context;

    /**
     * @var IInAppBillingService
     */
    IInAppBillingService billingService;

    /**
     * @var Runnable
     */
    Runnable serviceConnectionCallback;

    /**
     * Constructor
     *
     * @param context
     */
    public InAppBillingManager(Context context) {
        // Only the application context is kept, so the manager outlives no activity and can bind
        // and unbind independently of one.
        this.context = context.getApplicationContext();
    }

    /**
     * Fetches a list of one-time products, based on an array of product ids
     *
     * @param productIdList
     * @param callbacks
     */
    public void fetchAvailableOneTimeProducts(final ArrayList<String> productIdList, final Callbacks callbacks) {
        fetchAvailableProducts(productIdList, PURCHASE_TYPE_ONETIME, callbacks);
    }

    /**
     * Fetches a list of subscriptions, based on an array of product ids
     *
     * @param productIdList
     * @param callbacks
     */
    public void fetchAvailableSubscriptions(final ArrayList<String> productIdList, final Callbacks callbacks) {
        fetchAvailableProducts(productIdList, PURCHASE_TYPE_SUBSCRIPTION, callbacks);
    }

    /**
     * Fetches a list of products, based on an array of product ids
     *
     * @param productIdList
     * @param purchaseType
     * @param callbacks
     */
    public void fetchAvailableProducts(final ArrayList<String> productIdList, final String purchaseType, final Callbacks callbacks) {
        // Wrapped by createThreadedRunnable, so the blocking getSkuDetails call runs on a new
        // thread whether the queued runnable starts on the caller's thread or in
        // onServiceConnected.
        runOnService(createThreadedRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    Bundle querySkus = new Bundle();
                    querySkus.putStringArrayList("ITEM_ID_LIST", productIdList);
                    // The bundle is keyed by ITEM_ID_LIST, and the reply's DETAILS_LIST entries
                    // are turned into PaymentProductList items by PaymentProductItemBuilder.
                    Bundle bundle = billingService.getSkuDetails(GOOGLE_API_VERSION, context.getPackageName(), purchaseType, querySkus);
                    PaymentProductItemBuilder builder = new PaymentProductItemBuilder();
                    onProductListReceived(callbacks, builder.buildList(bundle, "DETAILS_LIST"));

                } catch (Exception e) {
                    // Any failure, including a null billingService or a parsing error, reaches the
                    // caller as onProductListError with code 0.
                    onProductListError(callbacks, 0, e.getMessage());
                }
            }
        }));
        // This log runs when the request is queued, before any result exists.
        log("Fetch available " + (purchaseType.equals(PURCHASE_TYPE_ONETIME) ? "products" : "subscriptions"));
    }

    /**
     * Fetches a list of purchased one-time products
     *
     * @param callbacks
     */
    public void fetchPurchasedOneTimeProducts(final Callbacks callbacks) {
        fetchPurchasedProducts(PURCHASE_TYPE_ONETIME, callbacks);
    }

    /**
     * Fetches a list of purchased subscriptions
     *
     * @param callbacks
     */
    public void fetchPurchasedSubscriptions(final Callbacks callbacks) {
        fetchPurchasedProducts(PURCHASE_TYPE_SUBSCRIPTION, callbacks);
    }

    /**
     * Fetches a list of purchased products of the given type
     *
     * @param purchaseType
     * @param callbacks
     */
    protected void fetchPurchasedProducts(final String purchaseType, final Callbacks callbacks) {
        runOnService(createThreadedRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    // null is passed for the continuation token, and no later pages are requested,
                    // so only the list returned by this one call is reported.
                    Bundle bundle = billingService.getPurchases(GOOGLE_API_VERSION, context.getPackageName(),  purchaseType, null);
                    PaymentProductItemBuilder builder = new PaymentProductItemBuilder();
                    // Purchases are read from the INAPP_PURCHASE_DATA_LIST key of the reply
                    // bundle.
                    onProductListReceived(callbacks, builder.buildList(bundle, "INAPP_PURCHASE_DATA_LIST"));

                } catch (Exception e) {
                    onProductListError(callbacks, 0, e.getMessage());
                }
            }
        }));
        log("Fetch purchased " + (purchaseType.equals(PURCHASE_TYPE_ONETIME) ? "products" : "subscriptions"));
    }

    /**
     * Purchases a one-time product
     *
     * @param activity
     * @param productId
     * @param requestCode
     */
    public void purchaseOneTimeProduct(final Activity activity, final String productId, final int requestCode) {
        purchaseProduct(activity, productId, PURCHASE_TYPE_ONETIME, requestCode);
    }

    /**
     * Purchases a subscription
     *
     * @param activity
     * @param productId
     * @param requestCode
     */
    public void purchaseSubscription(final Activity activity, final String productId, final int requestCode) {
        purchaseProduct(activity, productId, PURCHASE_TYPE_SUBSCRIPTION, requestCode);
    }

    /**
     * Purchases a product
     *
     * @param activity
     * @param productId
     * @param purchaseType
     * @param requestCode
     */
    protected void purchaseProduct(final Activity activity, final String productId, final String purchaseType, final int requestCode) {
        // Not wrapped in a thread: the buy intent is fetched and started on the caller's thread,
        // or on the main thread when it runs from onServiceConnected.
        runOnService(new Runnable() {
            @Override
            public void run() {
                try {
                    // null is passed as the final argument, so no extra data is attached to the
                    // purchase.
                    Bundle bundle = billingService.getBuyIntent(GOOGLE_API_VERSION, context.getPackageName(), productId, purchaseType, null);
                    PendingIntent pendingIntent = bundle.getParcelable("BUY_INTENT");
                    // The purchase result is delivered to the activity's onActivityResult under
                    // requestCode. The three zero values leave the intent flags unchanged.
                    activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));

                } catch (Exception e) {
                    // Errors are only printed; no callback fires, so the caller learns of a
                    // failure only through a missing activity result.
                    e.printStackTrace();
                }
            }
        });
        log("Purchase " + (purchaseType.equals(PURCHASE_TYPE_ONETIME) ? "product" : "subscription") + " " + productId);
    }

    /**
     * Checks if same product was purchased
     *
     * @param data
     * @return
     */
    public boolean hasPurchasedProduct(Intent data) {
        PaymentProductItem item = getProductItemFromResult(data);
        // Depends on getProductItemFromResult; when the result holds no readable purchase data,
        // the answer comes from a default PaymentProductItem.
        return item.isPurchased();
    }

    /**
     * Returns purchased product from intent containing result
     *
     * @param data
     * @return
     */
    public PaymentProductItem getProductItemFromResult(Intent data) {
        PaymentProductItem item = new PaymentProductItem();
        return fillProductItemFromResult(data, item);
    }

    /**
     * Fills already purchased product from intent containing result
     *
     * @param data
     * @param item
     * @return
     */
    public PaymentProductItem fillProductItemFromResult(Intent data, PaymentProductItem item) {

        // A null data intent or malformed JSON throws inside this try, so the passed item is
        // returned unchanged in those cases.
        try {
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            if (purchaseData != null) {
                JSONObject jsonObject = new JSONObject(purchaseData);

                PaymentProductItemBuilder builder = new PaymentProductItemBuilder();
                // The builder's returned item replaces the local reference and is what the method
                // returns.
                item = builder.buildItem(jsonObject, item);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * Schedules a repeating alarm for purchase check
     *
     * @param broadCastReceiver
     * @param intervalMillis
     * @param isExact
     */
    public void schedulePurchaseCheck(Class<?> broadCastReceiver, long intervalMillis, boolean isExact) {
        // Start offset 0 makes the first check fire right away.
        schedulePurchaseCheck(broadCastReceiver, intervalMillis, 0, isExact);
    }

    /**
     * Schedules a repeating alarm for purchase check
     *
     * @param broadCastReceiver
     * @param intervalMillis
     * @param startTimeMillis
     * @param isExact
     */
    public void schedulePurchaseCheck(Class<?> broadCastReceiver, long intervalMillis, long startTimeMillis, boolean isExact) {
        // Uses the same fixed PendingIntent that cancelScheduledPurchaseCheck builds for this
        // receiver class.
        PendingIntent pendingIntent = getPurchaseCheckPendingIntent(broadCastReceiver);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancelling first means a repeated call replaces the existing schedule instead of adding
        // a second alarm.
        alarmManager.cancel(pendingIntent);
        if (isExact) {
            // ELAPSED_REALTIME_WAKEUP counts time since boot and wakes the device. startTimeMillis
            // is an offset from now: 60000 with an interval of 3600000 fires in one minute and
            // then hourly.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + startTimeMillis, intervalMillis, pendingIntent);
        } else {
            // The inexact variant lets the system shift and batch deliveries around the interval.
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + startTimeMillis, intervalMillis, pendingIntent);
        }
        log("Purchase check scheduled");
    }

    /**
     * Cancels a scheduled purchase check
     *
     * @param broadCastReceiver
     */
    public void cancelScheduledPurchaseCheck(Class<?> broadCastReceiver) {
        PendingIntent pendingIntent = getPurchaseCheckPendingIntent(broadCastReceiver);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        log("Previously scheduled purchase check cancelled");
    }

    /**
     * Returns a pending intent for purchase check
     *
     * @param broadCastReceiver
     * @return
     */
    protected PendingIntent getPurchaseCheckPendingIntent(Class<?> broadCastReceiver) {
        Intent intent = new Intent(context, broadCastReceiver);
        intent.setAction("checkPurchasedProducts");
        // The fixed action and request code 0 make every call for one receiver class produce a
        // matching PendingIntent, which is what lets cancel find the scheduled alarm.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Set active status of purchase check schedule
     * @param status
     */
    public void setIsPurchaseCheckScheduled(boolean status) {
        SharedPreferenceCache cache = new SharedPreferenceCache(context);
        // Only records the flag; the scheduling methods here never update it, so callers keep it
        // in step with their own calls.
        cache.putBoolean("isPurchaseCheckScheduled", status);
    }

    /**
     * Returns active status of purchase check schedule
     * @return
     */
    public boolean isPurchaseCheckScheduled() {
        SharedPreferenceCache cache = new SharedPreferenceCache(context);
        return cache.getBoolean("isPurchaseCheckScheduled");
    }

    /**
     * Creates a runnable that runs in background thread
     *
     * @param callbackRunner
     * @return
     */
    protected Runnable createThreadedRunnable(final Runnable callbackRunner) {
        return new Runnable() {
            @Override
            public void run() {
                // Each run starts a new, unpooled thread, and the wrapping runnable returns at
                // once.
                Thread t = new Thread(callbackRunner);
                t.start();
            }
        };
    }

    /**
     * Run callback on service connection
     *
     * @param callback
     */
    protected void runOnService(Runnable callback) {
        // The callback is stored before any branch, so the connected path and the later
        // onServiceConnected path both run it through runServiceConnectionCallback.
        serviceConnectionCallback = callback;
        if (!isServiceConnected()) {
            connectService();
        } else {
            // When already connected, the callback runs synchronously on the current thread.
            runServiceConnectionCallback();
        }
    }

    /**
     * Connects service to preform actions
     */
    protected void connectService() {
        Intent billingServiceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Setting the package makes the intent explicit, which newer Android versions require for
        // bindService.
        billingServiceIntent.setPackage("com.android.vending");
        context.bindService(billingServiceIntent, this, Context.BIND_AUTO_CREATE);
    }

    /**
     * Disconnects service (eg. on app destroy)
     */
    public void disconnectService() {
        // unbindService throws IllegalArgumentException if this connection is not bound, so call
        // it only after connectService has bound. Any queued request is dropped.
        context.unbindService(this);
        serviceConnectionCallback = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // ServiceConnection callbacks arrive on the main thread, so a queued runnable starts
        // there.
        billingService = IInAppBillingService.Stub.asInterface(iBinder);
        runServiceConnectionCallback();
    }

    /**
     * Runs scheduled callback after service is connected
     */
    protected void runServiceConnectionCallback() {
        if (serviceConnectionCallback != null) {
            // The slot is cleared after running, so the same request never runs twice.
            serviceConnectionCallback.run();
            serviceConnectionCallback = null;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // After this, isServiceConnected returns false and the next runOnService call binds again.
        billingService = null;
    }

    /**
     * Checks if service is connected
     * @return
     */
    protected boolean isServiceConnected() {
        return billingService != null;
    }

    /**
     * Runs callback on product list
     *
     * @param callbacks
     * @param paymentProductList
     */
    protected void onProductListReceived(final Callbacks callbacks, final PaymentProductList paymentProductList) {
        // The callback is posted to the main looper, so it runs later even when this is called
        // from the main thread. A null list is logged as 0 products and still passed on.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                log("Product list received from Google Play, it contains " + (paymentProductList != null ?  paymentProductList.size() : "0") + " products");
                callbacks.onProductListReceived(paymentProductList);
            }
        });
    }

    /**
     * Runs callback on product list error
     *
     * @param callbacks
     * @param errorCode
     * @param errorMessage
     */
    protected void onProductListError(final Callbacks callbacks, final int errorCode, final String errorMessage) {
        // Posted to the main thread in the same way as onProductListReceived, so UI code can
        // handle the error directly.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                log("Error while trying to fetch products, Code " + errorCode + ", " + errorMessage);
                callbacks.onProductListError(errorCode, errorMessage);
            }
        });
    }

    /**
     * Runs callback in main thread (for ui access)
     *
     * @param runner
     */
    protected void runOnMainThread(final Runnable runner) {
        (new Handler(Looper.getMainLooper())).post(runner);
    }

    /**
     * Writes a log
     *
     * @param message
     */
    protected void log(String message) {
        // The tag comes from the app's log_tag string resource, and each message is prefixed with
        // LOG_NAME.
        Log.d(context.getString(R.string.log_tag), LOG_NAME + ": " + message);
    }

}
