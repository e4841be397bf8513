/*
 * Wraps one BillingClient behind a static instance. init builds the client with a
 * purchases-updated listener, and every query or purchase goes through whenReady, which runs the
 * action at once if the client is connected or otherwise starts a connection and runs it on
 * success. Purchases by SKU flow from getSkuDetails to proceedWithPurchase to purchase, which
 * launches the billing flow. Purchase checks flow from getPurchases to hasPurchasedAtLeastOne,
 * which may acknowledge purchases as a side effect. Non-OK results are logged through logError,
 * and setup failures either reach the caller's error listener or, for DEVELOPER_ERROR, schedule a
 * delayed retry.
 */
package com.galdato.serenity4.billing;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.galdato.serenity4.app.Application;
import com.galdato.serenity4.app.log.store.LogStore;

import java.util.ArrayList;
import java.util.List;

public class BillingService {

    /**
     * Product type strings passed to the billing library; they choose between in-app products and
     * subscriptions in queries and SKU lookups.
     */
    public static final String IN_APP = "inapp";
    public static final String SUBSCRIPTIONS = "subs";

    /**
     * Delay in milliseconds before a new connection attempt after setup returned DEVELOPER_ERROR.
     */
    public static final int POSTPONED_CONNECT_DELAY = 1000;

    /**
     * Set by init and returned by getInstance, so getInstance returns null until init has run;
     * each init call replaces it.
     */
    static BillingService instance;

    /**
     * Created in setListener and replaced by each later setListener call.
     */
    BillingClient billingClient;

    BillingErrorHandler billingErrorHandler;

    /**
     * Builds the client through setListener but does not connect; the first call that goes through
     * whenReady starts the connection.
     */
    protected BillingService(Context context, PurchasesReceivedListener listener) {

        billingErrorHandler = BillingErrorHandler.get();
        setListener(context, listener);
    }

    public static BillingService init(Context context, PurchasesReceivedListener listener) {
        instance = new BillingService(context, listener);
        return instance;
    }

    public static BillingService getInstance() {
        return instance;
    }

    /**
     * startConnection is asynchronous: on OK the ready action runs with the connected client,
     * otherwise onConnectionError chooses between a retry and an error report.
     * onBillingServiceDisconnected does nothing, so after a drop the next whenReady call sees
     * isReady false and connects again.
     */
    protected void connect(ReadyListener readyListener, BillingErrorListener errorListener) {

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    readyListener.onBillingClientReady(billingClient);
                } else {
                    onConnectionError(billingResult, readyListener, errorListener);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }


    /**
     * Queries purchases of the given type and reports whether the SKU is among the purchased ones.
     * With acknowledge true, matching unacknowledged purchases are also acknowledged. A failed
     * query goes to onCheckError instead.
     */
    public void checkPurchase(String sku, String productType, PurchaseCheckListener purchaseCheckListener, boolean acknowledge) {

        getPurchases(productType, (checkBillingResult, purchases) -> {

            if (checkBillingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                purchaseCheckListener.onCheckResult(sku, hasPurchased(sku, purchases, acknowledge));
            } else {
                purchaseCheckListener.onCheckError(checkBillingResult);
            }
        });
    }

    /**
     * Ends the connection only when it is established; a client that is not ready is left as it
     * is.
     */
    public void disconnect() {

        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
        }
    }

    /**
     * Acknowledges by purchase token once the client is ready. The same listener receives either
     * the acknowledgement result or the connection error result, so it hears back on both paths.
     */
    public void acknowledgePurchase(Purchase purchase, final AcknowledgePurchaseResponseListener purchaseResponseListener) {

        whenReady(
                readyBillingClient -> {
                    LogStore.d("BillingService", "Acknowledge purchase of \"" + purchase.getSku() + "\"");
                    readyBillingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), billingResult -> {
                        logError(billingResult);
                        purchaseResponseListener.onAcknowledgePurchaseResponse(billingResult);
                    });
                },
                purchaseResponseListener::onAcknowledgePurchaseResponse
                );
    }

    /**
     * Wraps the single SKU in a one-element list so the list lookup can serve it.
     */
    public void getSkuDetails(String sku, String productType, SkuDetailsResponseListener skuDetailsResponseListener) {

        List<String> productIds = new ArrayList<>();
        productIds.add(sku);
        getSkuListDetails(productIds, productType, skuDetailsResponseListener);

    }

    /**
     * On connection failure the listener receives the error result with a null details list, so
     * listeners must handle null.
     */
    public void getSkuListDetails(List<String> productIds, String productType, SkuDetailsResponseListener skuDetailsResponseListener) {

        whenReady(
                readyBillingClient -> readyBillingClient.querySkuDetailsAsync(
                        SkuDetailsParams.newBuilder().setSkusList(productIds).setType(productType).build(),
                        (billingResult, productDetails) -> {

                            logError(billingResult);
                            skuDetailsResponseListener.onSkuDetailsResponse(billingResult, productDetails);
                        }
                ),
                billingResult -> skuDetailsResponseListener.onSkuDetailsResponse(billingResult, null)
        );
    }

    public void getInAppPurchases(final PurchasesReceivedListener purchasesReceivedListener) {

        getPurchases(IN_APP, purchasesReceivedListener);
    }

    /**
     * queryPurchases returns its result directly here, so the listener is called inside the ready
     * callback. On connection failure it gets the error result and a null list.
     */
    public void getPurchases(String productType, final PurchasesReceivedListener purchasesReceivedListener) {

        whenReady(
                readyBillingClient -> {

                    Purchase.PurchasesResult purchasesResult = readyBillingClient.queryPurchases(productType);
                    logError(purchasesResult.getBillingResult());
                    purchasesReceivedListener.onPurchasesReceived(purchasesResult.getBillingResult(),
                            purchasesResult.getPurchasesList());
                },
                billingResult -> purchasesReceivedListener.onPurchasesReceived(billingResult, null)
                );
    }

    public void getSubscriptions(final PurchasesReceivedListener purchasesReceivedListener) {
        getPurchases(SUBSCRIPTIONS, purchasesReceivedListener);
    }

    /**
     * OK results are ignored. The text is the result's debug message when non-empty, else the
     * handler's technical text, followed by the numeric code; for example, a SERVICE_TIMEOUT
     * result with an empty debug message logs the timeout text plus " (Code " and its code.
     */
    protected void logError(BillingResult billingResult) {

        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {

            String message = (billingResult.getDebugMessage() != null && billingResult.getDebugMessage().length() > 0) ?
                    billingResult.getDebugMessage() : billingErrorHandler.getTechnicalMessage(billingResult.getResponseCode());
            message += " (Code " + billingResult.getResponseCode() + ")";

            // User cancellation is logged at debug level rather than as an error.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                LogStore.d("BillingService", message);
            } else {
                LogStore.e("BillingService", message);
            }
        }
    }

    protected void onConnectionError(BillingResult billingResult, ReadyListener readyListener, BillingErrorListener errorListener) {

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.DEVELOPER_ERROR) {
            // Retry the connection after a delay instead of reporting the error
            postpone(readyListener, errorListener);
            // Returning here keeps this attempt from reporting the error; only a later attempt
            // that fails with a different code reaches errorListener.
            return;
        }

        // Any other setup failure is logged and passed to the error listener, and the ready action
        // is not run.
        logError(billingResult);
        errorListener.onBillingError(billingResult);
    }

    /**
     * A null skuDetails makes this do nothing: no flow starts and no listener is called.
     * proceedWithPurchase passes null when no details came back. An OK launch result only means
     * the flow opened; the purchase outcome arrives through the listener set in setListener.
     */
    public void purchase(Activity activity, SkuDetails skuDetails, BillingErrorListener billingErrorListener) {

        if (skuDetails != null) {

            LogStore.d("BillingService", "Start purchase of \"" + skuDetails.getSku() + "\"");

            BillingFlowParams.Builder purchaseParamsBuilder = BillingFlowParams.newBuilder();
            purchaseParamsBuilder.setSkuDetails(skuDetails);
            BillingFlowParams billingFlowParams = purchaseParamsBuilder.build();

            whenReady(
                    readyBillingClient -> {
                        BillingResult billingResult = readyBillingClient.launchBillingFlow(activity, billingFlowParams);
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            logError(billingResult);
                            billingErrorListener.onBillingError(billingResult);
                        }
                    },
                    billingErrorListener
                    );
        }
    }

    /**
     * Looks up the SKU as an in-app product, then continues into purchase through
     * proceedWithPurchase.
     */
    public void purchaseInApp(Activity activity, String sku, BillingErrorListener billingErrorListener) {

        getSkuDetails(sku, IN_APP, proceedWithPurchase(activity, billingErrorListener));
    }

    public void purchaseSubscription(Activity activity, String sku, BillingErrorListener billingErrorListener) {


        getSkuDetails(sku, SUBSCRIPTIONS, proceedWithPurchase(activity, billingErrorListener));
    }

    /**
     * Builds the details callback that continues into purchase. Only the first returned SkuDetails
     * is used, and an OK result with a null or empty list passes null, which purchase ignores.
     */
    protected SkuDetailsResponseListener proceedWithPurchase(Activity activity, BillingErrorListener errorListener) {

        return (billingResult, productDetails) -> {

            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                purchase(activity,
                        productDetails != null && productDetails.size() > 0 ? productDetails.get(0): null,
                        errorListener
                );
            } else {

                errorListener.onBillingError(billingResult);
            }
        };

    }

    /**
     * Schedules a full new whenReady call after POSTPONED_CONNECT_DELAY ms. If the client became
     * ready meanwhile, the action runs without reconnecting; each further DEVELOPER_ERROR setup
     * result schedules one more attempt.
     */
    protected void postpone(ReadyListener readyListener, BillingErrorListener errorListener) {

        Application.runDelayed(() -> whenReady(readyListener, errorListener), POSTPONED_CONNECT_DELAY);
    }

    /**
     * Every purchase update from the billing flow is logged and forwarded to the given listener,
     * including non-OK results. The listener is fixed into the new client, so changing it means
     * building a new client; returns this for chaining.
     */
    public BillingService setListener(Context context, PurchasesReceivedListener purchasesReceivedListener) {

        PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> {

            logError(billingResult);
            purchasesReceivedListener.onPurchasesReceived(billingResult, purchases);
        };

        BillingClient.Builder billingClientBuilder = BillingClient.newBuilder(context);
        billingClientBuilder.setListener(purchasesUpdatedListener);
        billingClientBuilder.enablePendingPurchases();
        billingClient = billingClientBuilder.build();

        return this;

    }

    /**
     * Single-id form of hasPurchasedAtLeastOne.
     */
    public boolean hasPurchased(String productId, List<Purchase> products, boolean acknowledge) {

        List<String> productIds = new ArrayList<>();
        productIds.add(productId);
        return hasPurchasedAtLeastOne(productIds, products, acknowledge);
    }

    /**
     * Counts only purchases in PURCHASED state, so pending ones do not count, and a null products
     * list returns false. The loop does not stop at the first match, so with acknowledge true each
     * matching unacknowledged purchase is acknowledged, its result ignored. Example: ids ["a"] and
     * purchases a (PENDING) and a (PURCHASED, unacknowledged) return true after one acknowledge
     * call.
     */
    public boolean hasPurchasedAtLeastOne(List<String> productIds, List<Purchase> products, boolean acknowledge) {

        boolean hasPurchased = false;
        if (products != null) {
            for (Purchase inAppProduct : products) {
                if (productIds.contains(inAppProduct.getSku())) {
                    if (inAppProduct.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        if (!inAppProduct.isAcknowledged() && acknowledge) {
                            acknowledgePurchase(inAppProduct, billingResult -> {});
                        }
                        hasPurchased = true;
                    }
                }
            }
        }
        return hasPurchased;
    }

    /**
     * A null client means nothing happens and neither listener is called. A connected client gets
     * the action at once, on the caller's thread; otherwise connect runs it after setup succeeds.
     */
    protected void whenReady(ReadyListener readyListener, BillingErrorListener errorListener) {

        if (billingClient != null) {
            if (billingClient.isReady()) {
                readyListener.onBillingClientReady(billingClient);
            } else {
                connect(readyListener, errorListener);
            }
        }
    }

    /**
     * Receives the connected client; when a connection was needed it is called from the setup
     * callback.
     */
    public interface ReadyListener {

        void onBillingClientReady(BillingClient readyBillingClient);
    }

    public interface PurchaseCheckListener {

        void onCheckResult(String sku, boolean hasPurchased);

        void onCheckError(BillingResult billingResult);
    }

    public interface BillingErrorListener {

        void onBillingError(BillingResult billingResult);
    }

    /**
     * Serves both purchase queries and purchase updates from the billing flow; purchaseList is
     * null when the query could not run because connecting failed.
     */
    public interface PurchasesReceivedListener {

        void onPurchasesReceived(BillingResult billingResult, List<Purchase> purchaseList);
    }
}
