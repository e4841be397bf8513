/*
 * Builds BondItems for the bond emissions list from a JSON array, one item per entry. Each item
 * takes its name, WKN, coupon, emission date and volume, API link and relative performance. Its
 * instrument id is parsed out of the API link, and its instrument type is always "bond".
 */
package de.jalnora.boersennews.market.bond.list.emission;

import de.jalnora.boersennews.market.MarketItemBuilder;
import de.jalnora.boersennews.market.MarketJsonAttributeMapper;
import de.jalnora.boersennews.market.bond.BondItem;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements {@link MarketItemBuilder} for the bond emissions list.
 */
public class EmissionBondItemBuilder implements Serializable, MarketItemBuilder {

    public EmissionBondList buildList(JSONArray array) {

        EmissionBondList list = new EmissionBondList();
        // Entries are processed in array order; an entry that is not a JSON object gives null from
        // optJSONObject, and buildItem then throws NullPointerException.
        for (int x = 0; x < array.length(); x++) {

            list.add(buildItem(array.optJSONObject(x)));
        }
        return list;
    }

    @Override
    public BondItem buildItem(JSONObject jsonObject) {
        MarketJsonAttributeMapper attributeMapper = new MarketJsonAttributeMapper();
        BondItem bondItem = new BondItem();
        bondItem.setName(jsonObject.optString("name"));
        bondItem.setWkn(jsonObject.optString("wkn"));
        bondItem.setCoupon(jsonObject.optDouble("coupon"));
        bondItem.setEmissionDatetime(jsonObject.optString("emissionDatetime"));
        bondItem.setEmissionVolume(jsonObject.optDouble("emissionVolume"));
        bondItem.setApiLink(jsonObject.optString("apiLink"));
        bondItem.setPerformanceRelative(attributeMapper.getPerformanceRelative(jsonObject));
        String apiLink = jsonObject.optString("apiLink");
        // The instrument id is not read from a JSON field but parsed from the link.
        bondItem.setInstrumentId(getInstrumentIdByApiLink(apiLink));
        bondItem.setApiLink(apiLink);
        bondItem.setInstrumentType("bond");

        return bondItem;
    }

    /**
     * Returns the instrumentId by evaluating it from an apiLink
     * 
     * @param apiLink the profile api link of the bond
     * @return the instrument id contained in the link
     */
    private int getInstrumentIdByApiLink(String apiLink) {
        // Strips the fixed link prefix and parses the rest; for example,
        // "/mobile/boersennews/profile/bond?instrumentId=123" gives 123, while a remainder that is
        // not a plain integer throws NumberFormatException.
        return Integer.parseInt(apiLink.replace("/mobile/boersennews/profile/bond?instrumentId=", ""));
    }

    @Override
    public BondItem createEmptyObject() {
        // Returns null instead of an empty item.
        return null;
    }
}
