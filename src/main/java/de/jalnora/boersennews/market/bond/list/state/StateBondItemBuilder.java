/*
 * Converts a JSON array of state bond entries into a StateBondList, one StateBondItem per element
 * in array order. Each item takes the entry's country, currency, "return" value and maturity date
 * string.
 */
package de.jalnora.boersennews.market.bond.list.state;

import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.MarketItemBuilder;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class StateBondItemBuilder implements Serializable, MarketItemBuilder {

    public StateBondList buildList(JSONArray array) {
        StateBondList bondList = new StateBondList();
        for (int i = 0; i < array.length(); i++) {
            // An element that is not an object gives null here, and buildItem then throws
            // NullPointerException.
            final JSONObject bondItem = array.optJSONObject(i);
            bondList.add(buildItem(bondItem));
        }

        return bondList;
    }

    @Override
    public StateBondItem buildItem(JSONObject object) {
        StateBondItem item = new StateBondItem();
        item.setCountry(object.optString("country"));
        item.setCurrency(object.optString("currency"));
        // A missing "return" key yields NaN, which getQuoteDecimals formats with two decimals.
        item.setBondReturn(object.optDouble("return"));
        item.setMaturityDate(object.optString("maturityDate"));
        return item;
    }

    @Override
    public MarketItem createEmptyObject() {
        return new StateBondItem();
    }

}
