// Stand-in for Google Play Billing (com.android.billingclient, not served here): no store is
// reached; the client answers unpaid (no purchases) unless a test adds one with
// BillingClient.addPurchase.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class Purchase {

    private final String originalJson;

    private final List<String> products = new ArrayList<>();

    private final String purchaseToken;

    private final int purchaseState;

    private boolean acknowledged;

    /**
     * Reads "productIds" (or a single "productId"), "purchaseToken", "purchaseState" (one of
     * {@link PurchaseState}) and "acknowledged".
     */
    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        // The signature is ignored and not kept, so there is no getSignature as on the real class.
        originalJson = jsonPurchaseInfo;
        JSONObject json = new JSONObject(jsonPurchaseInfo);
        JSONArray ids = json.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                products.add(ids.getString(i));
            }
        } else if (json.has("productId")) {
            products.add(json.getString("productId"));
        }
        purchaseToken = json.optString("purchaseToken", null);
        // The value is returned as given, while the real class maps the store's own state codes,
        // so JSON written for it may read differently here.
        purchaseState = json.optInt("purchaseState", PurchaseState.PURCHASED);
        acknowledged = json.optBoolean("acknowledged", false);
    }

    public List<String> getProducts() {
        return new ArrayList<>(products);
    }

    /** The first product: purchases of the 3.x API carry one. */
    public String getSku() {
        return products.isEmpty() ? null : products.get(0);
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    /**
     * The real Purchase never changes; here acknowledgePurchase sets this flag in place on the
     * added object.
     */
    void acknowledge() {
        acknowledged = true;
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + originalJson;
    }

    public static final class PurchaseState {

        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }

    public static final class PurchasesResult {

        private final BillingResult billingResult;

        private final List<Purchase> purchasesList;

        PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
            this.billingResult = billingResult;
            this.purchasesList = purchasesList;
        }

        public BillingResult getBillingResult() {
            return billingResult;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
