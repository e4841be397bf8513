/*
 * Turns a list of purchased subscriptions into stored app state and a report to the API.
 * onProductListReceived sets the ad-free flags first, then the trading flags. For registered users
 * it then fetches the four known subscriptions and sends each one, with its order data, to the
 * billing endpoint. The flag updates do not depend on that network step, which reports back
 * through a second callback.
 */
package de.jalnora.boersennews.billing;

import android.content.Context;

import de.jalnora.boersennews.ad.AdManager;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.network.BoersennewsAppRegistration;
import de.jalnora.boersennews.tracking.ErrorHandler;
import de.jalnora.boersennews.trading.TradingManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import serenity.payment.inappbilling.InAppBillingManager;
import serenity.payment.product.PaymentProductItem;
import serenity.payment.product.PaymentProductList;

public class PurchaseCheckCallbacks implements InAppBillingManager.Callbacks {

    Context context;

    /**
     * Product IDs as used by the billing service; the isPurchased checks and getProductIdList rely
     * on these exact strings.
     */
    public static final String TRADING_TIPP_MONTHLY = "trading_alarm_monthly";
    public static final String TRADING_TIPP_ANNUALLY = "trading_alarm_yearly";
    public static final String AD_FREE_MONTHLY = "ad_free_monthly";
    public static final String AD_FREE_ANNUALLY = "ad_free_yearly";

    public PurchaseCheckCallbacks(Context context) {
        // Keeps the application context, which the nested callback in sendToApi also uses later.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onProductListReceived(PaymentProductList paymentProductListPurchased) {
        processAdFreeSubscription(paymentProductListPurchased);
        processTradingSubscription(paymentProductListPurchased);
        sendToApi(paymentProductListPurchased);
    }

    /**
     * The combined flag is true if either plan is bought, and the per-plan flags record which one.
     * Example: if only ad_free_monthly is purchased, the combined flag is true, month is true and
     * year is false.
     */
    protected void processAdFreeSubscription(PaymentProductList paymentProductListPurchased) {
        // have we an ad-free item purchased?
        AdManager adManager = new AdManager();
        boolean annuallyPurchased = paymentProductListPurchased.isPurchased(AD_FREE_ANNUALLY);
        boolean monthlyPurchased = paymentProductListPurchased.isPurchased(AD_FREE_MONTHLY);

        adManager.setIsAdFreePurchased(context, annuallyPurchased || monthlyPurchased);
        adManager.setIsAdFreePurchasedMonth(context, monthlyPurchased);
        adManager.setIsAdFreePurchasedYear(context, annuallyPurchased);
    }

    /**
     * Same scheme as the ad-free flags, applied to the trading subscription.
     */
    protected void processTradingSubscription(PaymentProductList paymentProductListPurchased) {
        // have we an alarm service active?
        TradingManager tradingManager = new TradingManager();
        boolean annuallyPurchased = paymentProductListPurchased.isPurchased(TRADING_TIPP_ANNUALLY);
        boolean monthlyPurchased = paymentProductListPurchased.isPurchased(TRADING_TIPP_MONTHLY);

        tradingManager.setHasSubscription(context, annuallyPurchased || monthlyPurchased);
        tradingManager.setTradingPurchasedMonth(context, monthlyPurchased);
        tradingManager.setTradingPurchasedYear(context, annuallyPurchased);
    }

    protected void sendToApi(final PaymentProductList paymentProductListPurchased) {
        // send the purchased products list to the boersennews API only when
        // a user has registered

        BoersennewsAppRegistration registration = new BoersennewsAppRegistration(context);

        // Unregistered users send no report; their flags were already updated before this step.
        if (registration.isRegistered()) {
            final PurchaseCheckCallbacks that = this;

            InAppBillingManager inAppBillingManager = new InAppBillingManager(context);

            // get all available subscriptions
            inAppBillingManager.fetchAvailableSubscriptions(that.getProductIdList(), new InAppBillingManager.Callbacks() {
                @Override
                public void onProductListReceived(PaymentProductList paymentProductListAvailable) {

                    // Walks the available products and swaps in the purchased entry with the same
                    // ID, so purchased products carry their order data while the rest stay as
                    // listed. Example: if only trading_alarm_yearly is purchased, that one entry
                    // is replaced and the others keep their available versions.
                    for (int i=0; i<paymentProductListAvailable.size(); i++) {
                        // copy available items to list
                        PaymentProductItem item = paymentProductListAvailable.get(i);
                        // find purchased item in purchased items list
                        PaymentProductItem item2 = paymentProductListPurchased.findItem(item.getId());
                        // update item if ID and purchase info is found
                        if (item2 != null && item2.isPurchased()) {
                            paymentProductListAvailable.set(i, item2);
                        }
                    }

                    // send the purchased products to the boersennews API
                    BoersennewsApi boersennewsApi = new BoersennewsApi(context);
                    // Sends the merged list, so the API receives every available subscription, not
                    // only the purchased ones.
                    JSONObject jsonList = that.getJsonForApi(paymentProductListAvailable);
                    boersennewsApi.sendRequestForBilling(jsonList, null);
                }

                // A failure to fetch the available products drops the report without a retry; the
                // stored flags stay as already set.
                @Override
                public void onProductListError(int responseCode, String errorMessage) {
                    // ignore that API transmission failure
                }
            });
        }
    }

    /**
     * Builds {"Products": [{productId, orderId}, ...]} in the order of the given list; an empty
     * list gives an empty array.
     */
    public JSONObject getJsonForApi(PaymentProductList paymentProductListPurchased) {

        JSONArray jsonArray = new JSONArray();

        for (PaymentProductItem t : paymentProductListPurchased) {
            getJsonArrayForApi(jsonArray, t);
        }

        JSONObject jsonProducts = new JSONObject();

        try {
            jsonProducts.put("Products", jsonArray);
        } catch (Exception e) {
            // If putting the array fails, the exception goes to the error handler and the object
            // is returned without it.
            ErrorHandler.getInstance().onException(context, e);
        }

        return jsonProducts;
    }

    /**
     * Appends one entry to the array passed in and returns that same array.
     */
    public JSONArray getJsonArrayForApi(JSONArray jsonArray, PaymentProductItem paymentProductItem) {
        JSONObject jsonInner = new JSONObject();

        try {
            jsonInner.put("productId", paymentProductItem.getId());

            // A null or empty order ID is sent as the text "null", so every entry gets an orderId
            // key.
            if ((paymentProductItem.getOrderId() != null) && (!paymentProductItem.getOrderId().equals(""))) {
                jsonInner.put("orderId", paymentProductItem.getOrderId());
            } else {
                jsonInner.put("orderId", "null");
            }

        } catch (Exception e) {
            ErrorHandler.getInstance().onException(context, e);
        }

        jsonArray.put(jsonInner);

        return jsonArray;
    }

    /**
     * The four IDs queried for availability, with the ad-free plans before the trading plans.
     */
    public ArrayList<String> getProductIdList() {

        ArrayList<String> productIdList = new ArrayList<>();
        productIdList.add(AD_FREE_MONTHLY);
        productIdList.add(AD_FREE_ANNUALLY);
        productIdList.add(TRADING_TIPP_MONTHLY);
        productIdList.add(TRADING_TIPP_ANNUALLY);

        return productIdList;
    }

    /**
     * An error while fetching the purchased list leaves all stored flags as they were.
     */
    @Override
    public void onProductListError(int i, String s) {
    }
}
