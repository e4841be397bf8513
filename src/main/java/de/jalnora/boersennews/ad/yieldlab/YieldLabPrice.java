/*
 * One price entry from the YieldLab response, filled by Moshi, which reads the priceRange field
 * from the JSON key "pricerange". getIdKey and getPriceRangeKey compare id with the AdSlot codes
 * parsed to ints and return the key names that YieldLabManager logs with the values.
 */
package de.jalnora.boersennews.ad.yieldlab;

import com.squareup.moshi.Json;

import java.util.Objects;

public class YieldLabPrice {
    int id;
    int price;
    @Json(name="pricerange")
    String priceRange;

    public int getId() {
        return id;
    }

    public String getIdKey() {
        // Integer.valueOf is unboxed for ==, so this is a numeric comparison. Any id other than
        // the first three slot codes, including BANNER_320_50's, gets the last key.
        if (id == Integer.valueOf(YieldLab.AdSlot.INTERSTITIAL.toString())) {
            return "ylmintid";
        } else if (id == Integer.valueOf(YieldLab.AdSlot.BANNER_728_90.toString())) {
            return "ylsbid"; 
        } else if (id == Integer.valueOf(YieldLab.AdSlot.BANNER_300_250.toString())) {
            return "ylmrid"; 
        } else {
            return "ylmca61id";
        }
    }

    public int getPrice() {
        return price;
    }

    public String getPriceRange() {
        return priceRange;
    }

    /**
     * Follows the same id branches as getIdKey, so both keys always belong to the same slot.
     */
    public String getPriceRangeKey() {
        if (id == Integer.valueOf(YieldLab.AdSlot.INTERSTITIAL.toString())) {
            return "ylmintpr"; 
        } else if (id == Integer.valueOf(YieldLab.AdSlot.BANNER_728_90.toString())) {
            return "ylsbpr"; 
        } else if (id == Integer.valueOf(YieldLab.AdSlot.BANNER_300_250.toString())) {
            return "ylmrpr"; 
        } else {
            return "ylmca61pr";
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, price, priceRange);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setPriceRange(String priceRange) {
        this.priceRange = priceRange;
    }
}
