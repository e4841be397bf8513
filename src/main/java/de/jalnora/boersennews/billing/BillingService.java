/*
 * Wraps a single Google Play BillingClient to query products and purchases, launch purchase flows
 * and acknowledge purchases. init creates the shared instance returned by getInstance, and
 * setListener builds the client so that purchase updates reach a PurchasesReceivedListener.
 * Queries, acknowledgements and flow launches go through whenReady, which uses a connected client
 * at once or first starts a connection, reporting setup failures to an error listener. Results
 * pass through logError before reaching the caller, and purchase query results are delivered on
 * the main thread. Buying takes two steps: product details are fetched, then the first
 * subscription offer of the first product launches the billing flow.
 */
package de.jalnora.boersennews.billing;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.galdato.serenity4.app.Application;
import com.galdato.serenity4.app.log.store.LogStore;

import java.util.ArrayList;
import java.util.List;

public class BillingService {
    /**
     * These product type strings are the values of BillingClient.ProductType.INAPP and SUBS, as
     * passed to getPurchases.
     */
    public static final String IN_APP = "inapp";
    public static final String SUBSCRIPTIONS = "subs";

    /**
     * Delay passed to Application.runDelayed before retrying a connection whose setup returned
     * DEVELOPER_ERROR.
     */
    public static final int POSTPONED_CONNECT_DELAY = 1000;

    /**
     * Set only by init; getInstance returns null until init has run.
     */
    static BillingService instance;

    public interface BillingErrorListener {
        void onBillingError(BillingResult result);
    }

    public interface PurchaseCheckListener {
        void onCheckError(BillingResult result);

        void onCheckResult(String sku, boolean hasPurchased);
    }

    public interface PurchasesReceivedListener {
        void onPurchasesReceived(BillingResult result, List<Purchase> purchases);
    }

    public interface ReadyListener {
        void onBillingClientReady(BillingClient billingClient);
    }

    BillingClient billingClient;
    BillingErrorHandler billingErrorHandler = BillingErrorHandler.get();

    protected BillingService(Context context, PurchasesReceivedListener listener) {
        setListener(context, listener);
    }

    public static BillingService getInstance() {
        return instance;
    }

    /**
     * Only the first product id of a purchase is considered. A purchase without products yields
     * null, which matches an id list in hasPurchasedAtLeastOne only if that list holds null.
     */
    public static String getProductId(Purchase purchase) {
        List<String> products = purchase.getProducts();

        return products.isEmpty() ? null : products.get(0);
    }

    /**
     * Each call replaces the shared instance with a new client; the previous client is not
     * disconnected here.
     */
    public static BillingService init(Context context, PurchasesReceivedListener listener) {
        return instance = new BillingService(context, listener);
    }

    /**
     * If setup fails with a code other than DEVELOPER_ERROR, the same listener receives that setup
     * result, so callers get one callback either way.
     */
    public void acknowledgePurchase(Purchase purchase, AcknowledgePurchaseResponseListener listener) {
        whenReady(client -> {
            LogStore.d("BillingService", "Acknowledge purchase of \"" + getProductId(purchase) + "\"");

            AcknowledgePurchaseParams params =
                    AcknowledgePurchaseParams
                            .newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

            client.acknowledgePurchase(params, result -> {
                logError(result);

                listener.onAcknowledgePurchaseResponse(result);
            });
        }, listener::onAcknowledgePurchaseResponse);
    }

    /**
     * A failed query reaches onCheckError. On success the sku is matched against the returned
     * purchases, and when acknowledge is true any unacknowledged matches are acknowledged
     * asynchronously.
     */
    public void checkPurchase(String sku, String productType, PurchaseCheckListener listener, boolean acknowledge) {
        getPurchases(productType, (result, purchases) -> {
            if (result.getResponseCode() == BillingResponseCode.OK) {
                listener.onCheckResult(sku, hasPurchased(sku, purchases, acknowledge));
            } else {
                listener.onCheckError(result);
            }
        });
    }

    protected void connect(ReadyListener readyListener, BillingErrorListener errorListener) {
        // Disconnects are ignored here; a later whenReady call reconnects whenever isReady reports
        // false.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
            }

            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() == BillingResponseCode.OK) {
                    readyListener.onBillingClientReady(billingClient);
                } else {
                    onConnectionError(result, readyListener, errorListener);
                }
            }
        });
    }

    public void disconnect() {
        // Only a ready client is ended, so calling this before connecting, or twice, does nothing.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
        }
    }

    public void getInAppPurchases(PurchasesReceivedListener listener) {
        getPurchases(IN_APP, listener);
    }

    public void getProductDetails(String productId, String productType, ProductDetailsResponseListener listener) {
        List<String> productIds = new ArrayList<>();
        productIds.add(productId);

        getProductListDetails(productIds, productType, listener);
    }

    /**
     * The product entries are built before waiting for the client. If setup fails with a code
     * other than DEVELOPER_ERROR, the listener still gets that result, with an empty list rather
     * than null.
     */
    public void getProductListDetails(List<String> productIds, String productType, ProductDetailsResponseListener listener) {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();

        for (String productId : productIds) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(productType).build());
        }

        whenReady(client -> {
            QueryProductDetailsParams params =
                    QueryProductDetailsParams.newBuilder()
                            .setProductList(products)
                            .build();

            client.queryProductDetailsAsync(params, (result, productDetailsList) -> {
                logError(result);

                listener.onProductDetailsResponse(result, productDetailsList);
            });
        }, result -> listener.onProductDetailsResponse(result, new ArrayList<ProductDetails>()));
    }

    /**
     * Results pass through onPurchasesResult for logging and main-thread delivery. On a setup
     * failure the listener gets the error with a null list, which hasPurchasedAtLeastOne
     * tolerates.
     */
    public void getPurchases(String productType, PurchasesReceivedListener listener) {
        whenReady(client -> {
            QueryPurchasesParams params =
                    QueryPurchasesParams
                            .newBuilder()
                            .setProductType(productType)
                            .build();

            client.queryPurchasesAsync(params, (result, purchases) -> {
                onPurchasesResult(result, purchases, listener);
            });
        }, result -> listener.onPurchasesReceived(result, null));
    }

    public void getSubscriptions(PurchasesReceivedListener listener) {
        getPurchases(SUBSCRIPTIONS, listener);
    }

    public boolean hasPurchased(String sku, List<Purchase> purchases, boolean acknowledge) {
        List<String> productIds = new ArrayList<>();
        productIds.add(sku);

        return hasPurchasedAtLeastOne(productIds, purchases, acknowledge);
    }

    /**
     * Scans all purchases without stopping at the first match, so every matching purchased entry
     * is acknowledged when requested; pending purchases do not count. Example: ids ["pro"] with
     * one PURCHASED, unacknowledged "pro" purchase and acknowledge true returns true and starts
     * one acknowledgement whose result is ignored.
     */
    public boolean hasPurchasedAtLeastOne(List<String> productIds, List<Purchase> purchases, boolean acknowledge) {
        boolean result = false;

        if (purchases != null) {
            for (Purchase purchase : purchases) {
                if (productIds.contains(getProductId(purchase)) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    if (!purchase.isAcknowledged() && acknowledge) {
                        acknowledgePurchase(purchase, result1 -> {
                        });
                    }

                    result = true;
                }
            }
        }
        return result;
    }

    protected void logError(BillingResult result) {
        if (result.getResponseCode() != BillingResponseCode.OK) {
            // Prefers the library's debug message and falls back to the fixed text for the code.
            // For example, USER_CANCELED with an empty debug message logs "User has cancelled the
            // flow (Code 1)".
            String error = result.getDebugMessage().length() > 0 ? result.getDebugMessage() : billingErrorHandler.getTechnicalMessage(result.getResponseCode());

            error += " (Code " + result.getResponseCode() + ")";

            // A cancel by the user is logged at debug level rather than as an error.
            if (result.getResponseCode() == BillingResponseCode.USER_CANCELED)
                LogStore.d("BillingService", error);
            else
                LogStore.e("BillingService", error);
        }
    }

    protected void onConnectionError(BillingResult result, ReadyListener
            readyListener, BillingErrorListener errorListener) {
        // Retry the connection after a short delay instead of failing
        if (result.getResponseCode() == BillingResponseCode.DEVELOPER_ERROR) {
            // The error listener never hears about this code; whenReady is scheduled again each
            // time setup returns it.
            postpone(readyListener, errorListener);
        } else {
            logError(result);

            errorListener.onBillingError(result);
        }
    }

    protected void onPurchasesResult(BillingResult result, List<Purchase> purchases, PurchasesReceivedListener listener) {
        logError(result);

        // The listener runs through Application.runOnMainThread rather than directly inside the
        // query callback.
        Application.runOnMainThread(() -> {
            listener.onPurchasesReceived(result, purchases);
        });
    }

    protected void postpone(ReadyListener readyListener, BillingErrorListener errorListener) {
        Application.runDelayed(() -> whenReady(readyListener, errorListener),
                POSTPONED_CONNECT_DELAY);
    }

    /**
     * Turns a product details response into a purchase. A non-OK result goes to the error
     * listener, while an OK result with an empty list passes null to purchase, which then does
     * nothing.
     */
    protected ProductDetailsResponseListener proceedWithPurchase(Activity activity, BillingErrorListener
            listener) {
        return (result, productDetailsList) -> {
            if (result.getResponseCode() == BillingResponseCode.OK) {
                purchase(activity, productDetailsList.size() > 0 ? productDetailsList.get(0) : null, listener);
            } else {
                listener.onBillingError(result);
            }
        };
    }

    /**
     * Only a product with at least one subscription offer launches a flow, using the first offer's
     * token. A null product, or one without offers, returns without calling the listener. A
     * launched flow reports its outcome through the PurchasesUpdatedListener set in setListener,
     * so this listener only hears about launch or connection failures.
     */
    public void purchase(Activity activity, ProductDetails productDetails, BillingErrorListener listener) {
        if (productDetails != null) {
            LogStore.d("BillingService", "Start purchase of \"" + productDetails.getProductId() + "\"");

            List<ProductDetails.SubscriptionOfferDetails> offerDetails = productDetails.getSubscriptionOfferDetails();
            if (offerDetails != null && !offerDetails.isEmpty()) {
                String offerToken = offerDetails.get(0).getOfferToken();

                ImmutableList productDetailsParamsList =
                        ImmutableList.of(
                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(productDetails)
                                        .setOfferToken(offerToken)
                                        .build()
                        );

                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .build();

                whenReady(client -> {
                    BillingResult result = client.launchBillingFlow(activity, billingFlowParams);

                    if (result.getResponseCode() != BillingResponseCode.OK) {
                        logError(result);

                        listener.onBillingError(result);
                    }
                }, listener);
            } else {
                LogStore.e("BillingService", "No offer found");
            }
        }
    }

    public void purchaseInApp(Activity activity, String productId, BillingErrorListener listener) {
        getProductDetails(productId, BillingClient.ProductType.INAPP, proceedWithPurchase(activity, listener));
    }

    public void purchaseSubscription(Activity activity, String productId, BillingErrorListener listener) {
        getProductDetails(productId, BillingClient.ProductType.SUBS, proceedWithPurchase(activity, listener));
    }

    /**
     * Each call builds a new client with pending purchases enabled and stores it in billingClient,
     * replacing any earlier one. Every update is logged and then forwarded to the listener,
     * including error results.
     */
    public BillingService setListener(Context context, PurchasesReceivedListener listener) {
        PurchasesUpdatedListener purchasesUpdatedListener = (result, purchases) -> {
            logError(result);
            listener.onPurchasesReceived(result, purchases);
        };

        billingClient =
                BillingClient
                        .newBuilder(context)
                        .setListener(purchasesUpdatedListener)
                        .enablePendingPurchases()
                        .build();

        return this;
    }

    protected void whenReady(ReadyListener listener, BillingErrorListener errorListener) {
        // A null client leaves both listeners uncalled; the constructor always sets one through
        // setListener.
        if (billingClient != null) {
            if (billingClient.isReady()) {
                listener.onBillingClientReady(billingClient);
            } else {
                connect(listener, errorListener);
            }
        }
    }
}
