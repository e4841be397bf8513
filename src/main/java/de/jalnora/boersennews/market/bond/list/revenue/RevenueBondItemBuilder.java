/*
 * Turns a JSON array of bond entries into a RevenueBondList of BondItem objects, one per array
 * element, in array order. buildItem reads the name, four-week volume, current quote, currency and
 * relative performance, and derives the numeric instrument id by stripping a fixed path prefix
 * from apiLink.
 */
package de.jalnora.boersennews.market.bond.list.revenue;

import de.jalnora.boersennews.market.MarketItemBuilder;
import de.jalnora.boersennews.market.MarketJsonAttributeMapper;
import de.jalnora.boersennews.market.bond.BondItem;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class RevenueBondItemBuilder implements Serializable, MarketItemBuilder {


    public RevenueBondList buildList(JSONArray array) {
        RevenueBondList bondList = new RevenueBondList();
        for (int i = 0; i < array.length(); i++) {
            // optJSONObject gives null for an element that is not an object, and buildItem then
            // throws NullPointerException.
            final JSONObject bondItem = array.optJSONObject(i);
            bondList.add((BondItem) buildItem(bondItem));
        }

        return bondList;
    }

    @Override
    public BondItem buildItem(JSONObject object) {
        BondItem bondItem = new BondItem();
        MarketJsonAttributeMapper mapper = new MarketJsonAttributeMapper();

        bondItem.setName(object.optString("name"));
        // optDouble yields NaN for a missing key, which RevenueBondViewFactory checks before
        // formatting the quote.
        bondItem.setVolume4w(object.optDouble("volume4w"));
        bondItem.setActQuote(object.optDouble("actQuote"));
        bondItem.setPerformanceRelative(mapper.getPerformanceRelative(object));

        String apiLink = object.optString("apiLink");
        bondItem.setInstrumentId(getInstrumentIdByApiLink(apiLink));
        bondItem.setApiLink(apiLink);

        bondItem.setInstrumentType("bond");
        bondItem.setCurrency(object.optString("currency"));

        return bondItem;
    }

    private int getInstrumentIdByApiLink(String apiLink) {
        // For example, "/mobile/boersennews/profile/bond?instrumentId=12345" becomes 12345. Any
        // other link shape, or the empty string for a missing apiLink, makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt(apiLink.replace("/mobile/boersennews/profile/bond?instrumentId=", ""));
    }

    @Override
    public BondItem createEmptyObject() {
        return new BondItem();
    }

}
