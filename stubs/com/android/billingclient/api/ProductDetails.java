// Stand-in for Google Play Billing (com.android.billingclient, not served here): no store is
// reached; the client answers unpaid (no purchases) unless a test adds one with
// BillingClient.addPurchase.
// No product is known to the stand-in, so no instance is ever handed out.
package com.android.billingclient.api;

import java.util.List;

/**
 * Only the id and offer tokens are kept, while the real class also has name, title, type and
 * pricing offers.
 */
public final class ProductDetails {

    private final String productId;

    private final List<SubscriptionOfferDetails> subscriptionOfferDetails;

    private ProductDetails(String productId, List<SubscriptionOfferDetails> subscriptionOfferDetails) {
        this.productId = productId;
        this.subscriptionOfferDetails = subscriptionOfferDetails;
    }

    public String getProductId() {
        return productId;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOfferDetails;
    }

    public static final class SubscriptionOfferDetails {

        private final String offerToken;

        private SubscriptionOfferDetails(String offerToken) {
            this.offerToken = offerToken;
        }

        public String getOfferToken() {
            return offerToken;
        }
    }
}
