package de.jalnora.boersennews.ad.yieldlab;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

import serenity.data.ModelBuilder;

/**
 * Builds a price item
 */
public class PriceItemBuilder implements ModelBuilder {

    @Override
    public Serializable buildModel(Object data) throws Exception {
        // Expects a JSON array string; any other data throws from the cast or the parser.
        JSONArray jsonArray = new JSONArray((String) data);
        // Only the first element is used; an empty array yields null.
        return buildPriceItem(jsonArray.optJSONObject(0));
    }

    /**
     * Builds a price item from the given json object, or returns null if there is none
     */
    public PriceItem buildPriceItem(JSONObject jsonObject) {
        PriceItem priceItem = null;
        if (jsonObject != null) {
            priceItem = new PriceItem();
            // Missing fields default to 0 or an empty string, so an id of 0 gives null keys.
            priceItem.setId(jsonObject.optInt("id"));
            priceItem.setPrice(jsonObject.optInt("price"));
            priceItem.setPriceRange(jsonObject.optString("pricerange"));
        }
        return priceItem;
    }


}
