/*
 * Builds a BondCouponItem from a JSON response: it attaches the given MarketItem and copies the
 * coupon fields from a nested "coupon" object when that object is present. buildItem creates the
 * item and hands that object to fillCoupon. fillCoupon reads the rate with optDouble, the type
 * with optString, and the dates and period through JsonConverter.optString.
 */
package de.jalnora.boersennews.market.bond.detail.figures.coupon;

import de.jalnora.boersennews.market.MarketItem;

import org.json.JSONObject;

import serenity.data.conversion.JsonConverter;

public class BondCouponItemBuilder {

    public BondCouponItem buildItem(JSONObject jsonObject, MarketItem marketItem) {
        BondCouponItem bondCouponItem = new BondCouponItem();
        bondCouponItem.setMarketItem(marketItem);
        // The "coupon" object may be absent, in which case optJSONObject returns null and
        // the coupon fields are left unset.
        JSONObject couponObject = jsonObject.optJSONObject("coupon");
        // When "coupon" is absent the item comes back with only its MarketItem set, so callers
        // still get a non-null item.
        if (couponObject != null) {
            fillCoupon(bondCouponItem, couponObject);
        }
        return bondCouponItem;
    }

    public void fillCoupon(BondCouponItem bondCouponItem, JSONObject jsonObject) {
        // A missing or non-numeric coupon yields NaN instead of an exception, and a missing type
        // becomes the empty string.
        bondCouponItem.setCoupon(jsonObject.optDouble("coupon"));
        bondCouponItem.setType(jsonObject.optString("type"));
        bondCouponItem.setFirstDate(JsonConverter.optString(jsonObject, "firstDate"));
        bondCouponItem.setNextDate(JsonConverter.optString(jsonObject, "nextDate"));
        bondCouponItem.setLastDate(JsonConverter.optString(jsonObject, "lastDate"));
        bondCouponItem.setPeriod(JsonConverter.optString(jsonObject, "period"));
        bondCouponItem.setInterestRunningDate(JsonConverter.optString(jsonObject, "interestRunningDate"));
    }
}
