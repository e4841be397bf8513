/*
 * Turns one bond JSON object from a list response into a BondItem by copying fields with
 * org.json's opt getters, so absent keys give defaults instead of exceptions. The relative
 * performance comes from MarketJsonAttributeMapper, and the short name goes through setShortName.
 */
package de.jalnora.boersennews.market.bond.list;

import de.jalnora.boersennews.lib.converter.StringConverter;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.MarketItemBuilder;
import de.jalnora.boersennews.market.MarketJsonAttributeMapper;
import de.jalnora.boersennews.market.bond.BondItem;

import java.io.Serializable;

import org.json.JSONObject;

/**
 *  Builds bond items from json objects.
 */
public class BondListItemBuilder implements Serializable, MarketItemBuilder {

    /**
     * Mapper used to read the relative performance field.
     */
    MarketJsonAttributeMapper attributeMapper = new MarketJsonAttributeMapper();

    @Override
    public BondItem buildItem(JSONObject jsonObject) {
        BondItem item = new BondItem();
        item.setInstrumentType(jsonObject.optString("instrumentType"));
        setShortName(jsonObject, item);
        item.setWkn(jsonObject.optString("wkn"));
        item.setIsin(jsonObject.optString("isin"));
        item.setInstrumentId(jsonObject.optInt("instrumentId"));
        item.setNotationId(jsonObject.optInt("notationId"));
        // The unit is read in two passes: first actQuoteUnit, falling back to the item's current
        // unit, then priceUnit, falling back to that result, so priceUnit wins when both keys
        // exist.
        item.setActQuoteUnit(jsonObject.optString("actQuoteUnit", item.getActQuoteUnit()));
        item.setActQuoteUnit(jsonObject.optString("priceUnit", item.getActQuoteUnit()));
        // optDouble gives NaN for absent or non-numeric values, here and for every quote field
        // below.
        item.setActQuote(jsonObject.optDouble("actQuote"));
        item.setActQuoteTime(jsonObject.optString("actQuoteTime"));
        item.setOpenQuote(jsonObject.optDouble("openQuote"));
        item.setPrevQuote(jsonObject.optDouble("prevQuote"));
        item.setHighest1d(jsonObject.optDouble("highest1d"));
        item.setLowest1d(jsonObject.optDouble("lowest1d"));
        item.setLowest1y(jsonObject.optDouble("lowest1y"));
        item.setHighest1y(jsonObject.optDouble("highest1y"));
        item.setPerformanceRelative(attributeMapper.getPerformanceRelative(jsonObject));
        item.setApiLink(jsonObject.optString("apiLink"));
        item.setExchangeName(jsonObject.optString("exchangeName"));
        item.setWebLink(jsonObject.optString("webLink"));
        return item;
    }

    /**
     * Set the given shortname. 
     * 
     * @param jsonObject the given json object.
     * @param item  the created item.
     */
    protected void setShortName(JSONObject jsonObject, BondItem item) {
        // The result is null only when "shortName" is absent and the item has no short name yet;
        // in that case "instrumentName" is tried with the same fallback.
        String shortName = jsonObject.optString("shortName", item.getShortName());
        if (shortName == null)
            shortName = jsonObject.optString("instrumentName", item.getShortName());
        // A name that was found passes through StringConverter.specialChars before it is stored;
        // if neither key yields one, the item is left unchanged.
        if (shortName != null)
            item.setShortName(StringConverter.specialChars(shortName));
    }

    @Override
    public MarketItem createEmptyObject() {
        // Returns a new, unfilled BondItem.
        return new BondItem();
    }
}
