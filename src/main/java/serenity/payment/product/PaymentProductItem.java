/*
 * Describes a store product together with the user's purchase of it. Setters fill the fields one
 * at a time, and isPurchased reads only purchaseState. Being Serializable, the whole item,
 * purchase fields included, can be passed along as one object.
 */
package serenity.payment.product;

import java.io.Serializable;

/**
 * A store product, and the user's purchase of it where there is one.
 */
public class PaymentProductItem implements Serializable {

    /** Purchase state the store reports for a completed purchase. */
    public static final int PURCHASE_STATE_PURCHASED = 0;

    String id;
    String type;
    double price;
    String priceUnit;
    String title;
    String description;
    String orderId;
    String purchaseTime;
    /**
     * Starts at -1 so a product with no purchase data reads as not purchased.
     */
    int purchaseState = -1;
    String purchaseToken;
    boolean isAutoRenewing;

    /**
     * True only after setPurchaseState(0); both the default -1 and any other state give false.
     */
    public boolean isPurchased() {
        return purchaseState == PURCHASE_STATE_PURCHASED;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPurchaseTime(String purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setPurchaseState(int purchaseState) {
        this.purchaseState = purchaseState;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setIsAutoRenewing(boolean isAutoRenewing) {
        this.isAutoRenewing = isAutoRenewing;
    }
}
