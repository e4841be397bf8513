/*
 * Turns a JSON object with optional "descriptor" and "quote" sections into a CommodityItem.
 * buildModel is the generic entry point, buildItem creates or fills an item, and the two fill
 * methods copy one section each.
 */
package de.jalnora.boersennews.market.commodity.detail;

import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.commodity.CommodityItem;

import java.io.Serializable;

import org.json.JSONObject;

import serenity.data.ModelBuilder;

public class CommodityDetailItemBuilder implements ModelBuilder {

    @Override
    public Serializable buildModel(Object o) throws Exception {
        // A null argument yields an empty CommodityItem; anything but a JSONObject throws
        // ClassCastException.
        return buildItem((JSONObject) o);
    }

    public CommodityItem buildItem(JSONObject jsonObject) {
        return buildItem(jsonObject, new CommodityItem());
    }

    /**
     * Fills the given item in place and returns it, so an existing item can be refreshed; the item
     * must really be a CommodityItem or the cast fails. A null JSON returns it unchanged.
     */
    public CommodityItem buildItem(JSONObject jsonObject, MarketItem commodityItem) {
        CommodityItem items = (CommodityItem) commodityItem;
        if (jsonObject != null) {
            final JSONObject descriptor = jsonObject.optJSONObject("descriptor");
            final JSONObject quote = jsonObject.optJSONObject("quote");

            // A JSON without "descriptor" or "quote" gives null, and that part is then skipped.
            if (descriptor != null) {
                fillDescriptor(items, descriptor);
            }
            if (quote != null) {
                fillQuote(items, quote);
            }
        }
        return items;
    }

    /**
     * Missing string keys become an empty string via optString and missing ints 0 via optInt, so
     * fields are overwritten even when the key is absent.
     */
    public void fillDescriptor(CommodityItem items, JSONObject descriptor) {
        items.setInstrumentType(descriptor.optString("instrumentType"));
        items.setShortName(descriptor.optString("shortName"));
        items.setWkn(descriptor.optString("wkn"));
        items.setIsin(descriptor.optString("isin"));
        items.setInstrumentId(descriptor.optInt("instrumentId"));
        items.setNotationId(descriptor.optInt("notationId"));
        items.setWebLink(descriptor.optString("webLink"));
    }

    /**
     * Missing numbers become NaN via optDouble, never null. The unit is read from the "priceUnit"
     * key, not "actQuoteUnit".
     */
    public void fillQuote(CommodityItem items, JSONObject quote) {
        items.setActQuote(quote.optDouble("actQuote"));
        items.setActQuoteTime(quote.optString("actQuoteTime"));
        items.setActQuoteUnit(quote.optString("priceUnit"));
        items.setPerformanceAbsolute(quote.optDouble("performanceAbsolute"));
        items.setPerformanceRelative(quote.optDouble("performanceRelative"));
        items.setExchangeName(quote.optString("exchangeName"));
        items.setPrevQuote(quote.optDouble("prevQuote"));
        items.setOpenQuote(quote.optDouble("openQuote"));
        items.setLowest1d(quote.optDouble("lowest1d"));
        items.setHighest1d(quote.optDouble("highest1d"));
        items.setLowest1y(quote.optDouble("lowest1y"));
        items.setHighest1y(quote.optDouble("highest1y"));
    }

}
