// Stand-in for Google Play Billing (com.android.billingclient, not served here): no store is
// reached; the client answers unpaid (no purchases) unless a test adds one with
// BillingClient.addPurchase.
// No product is known to the stand-in, so no instance is ever handed out.
package com.android.billingclient.api;

public final class SkuDetails {

    private final String sku;

    /**
     * The real class has a public JSON constructor instead.
     */
    private SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
