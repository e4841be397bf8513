/*
 * Turns product and purchase JSON strings into PaymentProductItem objects collected in a
 * PaymentProductList. buildList(Bundle, tag) checks the bundle's RESPONSE_CODE and reads the
 * string list stored under the given key. It hands that list to buildList(ArrayList), which parses
 * each string into a JSONObject and passes it to buildItem to copy the fields onto an item.
 */
package serenity.payment.product;

import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONObject;

public class PaymentProductItemBuilder
{
    /**
     * Build payment item from JSON object
     */
    public PaymentProductItem buildItem(JSONObject json)
    {
        return buildItem(json, new PaymentProductItem());
    }

    public PaymentProductItem buildItem(JSONObject json, PaymentProductItem item)
    {
        item.setId(json.optString("productId"));
        item.setType(json.optString("type"));
        String priceStr = json.optString("price_amount_micros");
        if (priceStr != null && !priceStr.equals("")) {
            // The amount is in millionths of the currency unit, so "1990000" becomes 1.99.
            // optString returns an empty string for a missing key, which the check skips.
            item.setPrice(Double.valueOf(priceStr) / 1000000.0);
        }
        item.setPriceUnit(json.optString("price_currency_code"));
        item.setTitle(json.optString("title"));
        item.setDescription(json.optString("description"));
        item.setOrderId(json.optString("orderId"));
        long purchaseTime = json.optLong("purchaseTime");
        // optLong yields 0 when the key is missing, so such items keep their default purchase
        // time. The value is read as epoch milliseconds and formatted as a yyyy-MM-dd date in the
        // device's default time zone.
        if (purchaseTime > 0) {
            item.setPurchaseTime(new SimpleDateFormat("yyyy-MM-dd")
                    .format(purchaseTime));
        }
        // -1 marks an absent purchase state, kept apart from a real state of 0.
        item.setPurchaseState(json.optInt("purchaseState", -1));
        item.setPurchaseToken(json.optString("purchaseToken"));
        item.setIsAutoRenewing(json.optBoolean("autoRenewing"));
        return item;
    }

    /**
     * Build payment product list from Bundle
     */
    public PaymentProductList buildList(Bundle bundle, String responseCodeTag)
            throws Exception
    {
        PaymentProductList list = new PaymentProductList();
        // Bundle.getInt returns 0 for a missing key, so a bundle without RESPONSE_CODE is treated
        // like success. Any other code returns an empty list.
        if (bundle.getInt("RESPONSE_CODE") == 0) {
            final ArrayList<String> products = bundle.getStringArrayList(responseCodeTag);
            // The key must hold a string list, because buildList iterates it directly.
            list = buildList(products);
        }
        return list;
    }

    /**
     * Build payment product list from string list
     */
    public PaymentProductList buildList(final ArrayList<String> products)
            throws Exception
    {
        PaymentProductList list = new PaymentProductList();
        for (final String product : products) {
            // A malformed string makes JSONObject throw, which aborts the whole list.
            list.add(buildItem(new JSONObject(product)));
        }
        return list;
    }
}
