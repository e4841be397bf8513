/*
 * Holds one price response entry: an id, an integer price and a price range string. Two lookups
 * turn each of three known ids into a matching pair of key strings, one for the id and one for the
 * price range.
 */
package de.jalnora.boersennews.ad.yieldlab;

import java.io.Serializable;

/**
 * A item object for the price response
 */
public class PriceItem implements Serializable {

    /**
     * These three ids are the only ones the key lookups recognise; any other id gives null from
     * both.
     */
    public static final int TABLET_LANDSCAPE_ID = 5108834;
    public static final int PHONE_PORTRAIT_ID = 5102289;
    public static final int INTERSTITIAL_ID = 5102299;

    int id;
    int price;
    String priceRange;

    public PriceItem() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getPriceRange() {
        return priceRange;
    }

    public void setPriceRange(String priceRange) {
        this.priceRange = priceRange;
    }

    /**
     * Returns the key for the item depending on its id
     */
    public String getIdKey() {
        // For example, PHONE_PORTRAIT_ID gives ylmca61id, and an id left at 0 gives null, so
        // callers must handle a null key.
        switch (id) {
            case TABLET_LANDSCAPE_ID:
                return "ylsbid";
            case PHONE_PORTRAIT_ID:
                return "ylmca61id";
            case INTERSTITIAL_ID:
                return "ylmintid";
            default:
                return null;
        }
    }

    /**
     * Returns the price range key for the item depending on its id
     */
    public String getPriceRangeKey() {
        // Mirrors the switch in getIdKey; a new id needs a case in both, or one key would be null
        // while the other is not.
        switch (id) {
            case TABLET_LANDSCAPE_ID:
                return "ylsbpr";
            case PHONE_PORTRAIT_ID:
                return "ylmca61pr";
            case INTERSTITIAL_ID:
                return "ylmintpr";
            default:
                return null;
        }
    }

}
