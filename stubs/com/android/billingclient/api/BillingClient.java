// Stand-in for Google Play Billing (com.android.billingclient, not served here): no store is
// reached; the client answers unpaid (no purchases) unless a test adds one with
// BillingClient.addPurchase.
// Callbacks arrive on the main thread, as with the real client.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    /** Purchases per product type; only {@link #addPurchase} puts any here. */
    private static final Map<String, List<Purchase>> PURCHASES = new LinkedHashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final PurchasesUpdatedListener listener;

    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored, and no Play service is bound.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** For tests only: records a purchase of the given product type ({@link ProductType}). */
    public static synchronized void addPurchase(String productType, Purchase purchase) {
        List<Purchase> purchases = PURCHASES.get(productType);
        if (purchases == null) {
            PURCHASES.put(productType, purchases = new ArrayList<>());
        }
        purchases.add(purchase);
    }

    /** For tests only: forgets every purchase added. */
    public static synchronized void clearPurchases() {
        PURCHASES.clear();
    }

    private static synchronized List<Purchase> purchases(String productType) {
        List<Purchase> purchases = PURCHASES.get(productType);
        return purchases == null ? new ArrayList<>() : new ArrayList<>(purchases);
    }

    private static BillingResult result(int responseCode, String debugMessage) {
        return new BillingResult(responseCode, debugMessage);
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Here ready turns true at once, setup always reports OK, and onBillingServiceDisconnected is
     * never called, unlike the real client, which binds to the Play Store and can lose that link.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        handler.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        ready = false;
    }

    private BillingResult check() {
        return ready ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.SERVICE_DISCONNECTED, "Client is not ready");
    }

    /**
     * Only purchases added with addPurchase come back, as a copy, and a type with none gives an
     * empty list; the real client asks the Play Store.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        BillingResult result = check();
        List<Purchase> purchases = result.getResponseCode() == BillingResponseCode.OK
                ? purchases(params.productType) : new ArrayList<>();
        handler.post(() -> responseListener.onQueryPurchasesResponse(result, purchases));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        BillingResult result = check();
        return new Purchase.PurchasesResult(result,
                result.getResponseCode() == BillingResponseCode.OK ? purchases(skuType) : null);
    }

    /** No product is on sale here: known to no store, every query finds nothing. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        BillingResult result = check();
        handler.post(() -> responseListener.onProductDetailsResponse(result, new ArrayList<>()));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        BillingResult result = check();
        handler.post(() -> responseListener.onSkuDetailsResponse(result, new ArrayList<>()));
    }

    /** No store can take a payment here. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = check();
        // No purchase screen opens and the PurchasesUpdatedListener is never called: a connected
        // client gets BILLING_UNAVAILABLE and a disconnected one gets SERVICE_DISCONNECTED.
        return result.getResponseCode() == BillingResponseCode.OK
                ? result(BillingResponseCode.BILLING_UNAVAILABLE, "Billing is not available") : result;
    }

    /**
     * Every added purchase with a matching token is marked acknowledged in place, so later queries
     * return it acknowledged; when no token matches, the answer is ITEM_NOT_OWNED.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        BillingResult result = check();
        if (result.getResponseCode() == BillingResponseCode.OK) {
            result = result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user");
            synchronized (BillingClient.class) {
                for (List<Purchase> purchases : PURCHASES.values()) {
                    for (Purchase purchase : purchases) {
                        if (purchase.getPurchaseToken() != null && purchase.getPurchaseToken().equals(params.purchaseToken)) {
                            purchase.acknowledge();
                            result = result(BillingResponseCode.OK, "");
                        }
                    }
                }
            }
        }
        BillingResult answer = result;
        handler.post(() -> responseListener.onAcknowledgePurchaseResponse(answer));
    }

    public static final class Builder {

        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This does nothing here, and build does not require it, while the real builder rejects a
         * build without pending purchases enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    public static final class ProductType {

        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    public static final class BillingResponseCode {

        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }
}
