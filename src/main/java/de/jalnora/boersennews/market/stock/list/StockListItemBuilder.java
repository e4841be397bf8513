/*
 * Turns one JSON object of a stock list into a StockItem by reading each known field. Missing
 * fields get org.json's defaults: optString gives an empty string, optInt gives 0 and optDouble
 * gives NaN, unless a fallback is passed. The relative performance comes from the shared attribute
 * mapper.
 */
package de.jalnora.boersennews.market.stock.list;

import de.jalnora.boersennews.lib.converter.StringConverter;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.MarketItemBuilder;
import de.jalnora.boersennews.market.MarketJsonAttributeMapper;
import de.jalnora.boersennews.market.stock.StockItem;

import java.io.Serializable;

import org.json.JSONObject;

public class StockListItemBuilder implements Serializable, MarketItemBuilder {

    @Override
    public StockItem buildItem(JSONObject object) {
        MarketJsonAttributeMapper attributeMapper = new MarketJsonAttributeMapper();
        StockItem item = new StockItem();

        // String
        item.setInstrumentType(object.optString("instrumentType"));
        // Handled separately because the short name has a fallback and passes through
        // special-character conversion.
        setShortName(object, item);

        item.setWkn(object.optString("wkn"));
        item.setIsin(object.optString("isin"));

        // Integer
        item.setInstrumentId(object.optInt("instrumentId"));
        item.setNotationId(object.optInt("notationId"));

        // Both unit keys fall back to the current unit, so "priceUnit", when present, overrides
        // "actQuoteUnit"; with neither key the item's default unit stays.
        item.setActQuoteUnit(object.optString("actQuoteUnit", item.getActQuoteUnit()));
        item.setActQuoteUnit(object.optString("priceUnit", item.getActQuoteUnit()));

        item.setActQuote(object.optDouble("actQuote"));
        item.setActQuoteTime(object.optString("actQuoteTime"));
        item.setOpenQuote(object.optDouble("openQuote"));
        item.setPrevQuote(object.optDouble("prevQuote"));
        item.setHighest1d(object.optDouble("highest1d"));
        item.setLowest1d(object.optDouble("lowest1d"));
        item.setLowest1y(object.optDouble("lowest1y"));
        item.setHighest1y(object.optDouble("highest1y"));
        item.setPerformanceRelative(attributeMapper.getPerformanceRelative(object));
        item.setApiLink(object.optString("apiLink"));
        item.setExchangeName(object.optString("exchangeName"));
        item.setWebLink(object.optString("webLink"));
        item.setCustomerNotationId(object.optInt("customerNotationId"));

        return item;
    }
    
    protected void setShortName(JSONObject object, StockItem item) {
        // With the key absent, optString returns the item's current short name, which can be null
        // on a fresh item; only then is "instrumentName" tried.
        String shortName = object.optString("shortName", item.getShortName());
        if(shortName == null) shortName = object.optString("instrumentName", item.getShortName());
        // With both names absent and no default, the short name is left unset.
        if(shortName != null) item.setShortName(StringConverter.specialChars(shortName));
    }

    @Override
    public MarketItem createEmptyObject() {
        return new StockItem();
    }

}
