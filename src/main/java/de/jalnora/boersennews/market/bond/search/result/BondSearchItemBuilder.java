/*
 * Converts a JSON array of bond search hits into a BondSearchList. buildItem maps each object's
 * fields onto a new BondItem. Missing keys fall back to the org.json opt defaults instead of
 * throwing: an empty string for text, NaN for numbers and 0 for the instrument id.
 */
package de.jalnora.boersennews.market.bond.search.result;

import de.jalnora.boersennews.market.bond.BondItem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builder for bond search results.
 */
public class BondSearchItemBuilder {

    public BondSearchList buildList(JSONArray json) {
        BondSearchList list = new BondSearchList();
        for (int i = 0; i < json.length(); i++) {
            // Entries keep their JSON array order in the list.
            list.add(buildItem(json.optJSONObject(i)));
        }
        return list;
    }

    public BondItem buildItem(JSONObject jsonObj) {
        BondItem item = new BondItem();
        item.setName(jsonObj.optString("shortName"));
        // An absent actQuote becomes NaN here, which the view binder's third field renders as an
        // empty string.
        item.setActQuote(jsonObj.optDouble("actQuote"));
        item.setIsin(jsonObj.optString("isin"));
        item.setCoupon(jsonObj.optDouble("coupon"));
        item.setApiLink(jsonObj.optString("apiLink"));
        item.setInstrumentId(jsonObj.optInt("instrumentId"));
        item.setInstrumentType(jsonObj.optString("instrumentType"));
        return item;
    }

}
