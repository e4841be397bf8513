/*
 * Maps one fund entry of a JSON list into a FundItem. Missing keys fall back to org.json defaults:
 * an empty string for optString, NaN for optDouble and 0 for optInt.
 */
package de.jalnora.boersennews.market.fund.list;

import de.jalnora.boersennews.lib.converter.StringConverter;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.MarketItemBuilder;
import de.jalnora.boersennews.market.MarketJsonAttributeMapper;
import de.jalnora.boersennews.market.fund.FundItem;

import java.io.Serializable;

import org.json.JSONObject;

import serenity.data.conversion.JsonConverter;

public class FundListItemBuilder implements Serializable, MarketItemBuilder {

    MarketJsonAttributeMapper attributeMapper = new MarketJsonAttributeMapper();

    @Override
    public FundItem buildItem(JSONObject jsonObject) {
        FundItem item = new FundItem();

        item.setInstrumentType(jsonObject.optString("instrumentType"));
        setShortName(jsonObject, item);

        item.setWkn(jsonObject.optString("wkn"));
        item.setIsin(jsonObject.optString("isin"));
        item.setInstrumentId(jsonObject.optInt("instrumentId"));
        item.setNotationId(jsonObject.optInt("notationId"));

        // When "priceUnit" is present it overrides "actQuoteUnit"; e.g.
        // {"actQuoteUnit":"EUR","priceUnit":"USD"} ends with USD, while only "actQuoteUnit":"EUR"
        // keeps EUR.
        item.setActQuoteUnit(jsonObject.optString("actQuoteUnit", item.getActQuoteUnit()));
        item.setActQuoteUnit(jsonObject.optString("priceUnit", item.getActQuoteUnit()));
        // A missing quote becomes NaN, which FundViewFactory shows as an empty field.
        item.setActQuote(jsonObject.optDouble("actQuote"));
        item.setActQuoteTime(JsonConverter.optString(jsonObject, "actQuoteTime"));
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

    protected void setShortName(JSONObject jsonObject, FundItem item) {
        // The value is null only when "shortName" is absent and the fallback is null;
        // "instrumentName" is then tried. If both are absent, the short name stays unchanged.
        String value = jsonObject.optString("shortName", item.getShortName());
        if (value == null) {
            value = jsonObject.optString("instrumentName", item.getShortName());
        }

        if (value != null) {
            item.setShortName(StringConverter.specialChars(value));
        }
    }

    @Override
    public MarketItem createEmptyObject() {
        // Returns a fresh FundItem with no fields set.
        return new FundItem();
    }
}
