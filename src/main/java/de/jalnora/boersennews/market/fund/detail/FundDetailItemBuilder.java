/*
 * Turns a JSON object with optional "descriptor" and "quote" sub-objects into a FundItem. It does
 * this by calling fillDescriptor and then fillQuote on one item. Missing keys take org.json
 * defaults: "" for strings, 0 for ints and NaN for doubles. Fields are therefore overwritten,
 * never left as they were.
 */
package de.jalnora.boersennews.market.fund.detail;

import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.fund.FundItem;

import java.io.Serializable;

import org.json.JSONObject;

import serenity.data.ModelBuilder;
import serenity.data.conversion.JsonConverter;

/**
 * Fills the fund item with data from the JSONObject.
 * 
 */
@SuppressWarnings("CPD-START")
public class FundDetailItemBuilder implements ModelBuilder {
    public FundDetailItemBuilder() {

    }

    @Override
    public Serializable buildModel(Object jsonObject) throws Exception {
        return buildItem((JSONObject) jsonObject);
    }

    public FundItem buildItem(JSONObject jsonObject) {
        return buildItem(jsonObject, new FundItem());
    }

    /**
     * The target must be a FundItem, or the cast throws. A null jsonObject returns the item
     * unchanged.
     */
    public FundItem buildItem(JSONObject jsonObject, MarketItem object) {
        FundItem item = (FundItem) object;

        if (jsonObject != null) {
            JSONObject descriptor = jsonObject.optJSONObject("descriptor");
            JSONObject quote = jsonObject.optJSONObject("quote");

            // A missing "descriptor" or "quote" object gives null, and that part is then skipped.
            if (descriptor != null) {
                // The descriptor is applied before the quote, so the quote's notationId replaces
                // the descriptor's. A quote without notationId resets it to 0.
                fillDescriptor(item, descriptor);
            }
            if (quote != null) {
                fillQuote(item, quote);
            }
        }
        return item;
    }

    public void fillDescriptor(FundItem newMarketItem, JSONObject descriptor) {
        newMarketItem.setInstrumentType(descriptor.optString("instrumentType"));
        newMarketItem.setShortName(descriptor.optString("shortName"));
        newMarketItem.setWkn(descriptor.optString("wkn"));
        newMarketItem.setIsin(descriptor.optString("isin"));
        newMarketItem.setInstrumentId(descriptor.optInt("instrumentId"));
        newMarketItem.setNotationId(descriptor.optInt("notationId"));
        newMarketItem.setWebLink(descriptor.optString("webLink"));
    }

    public void fillQuote(FundItem newMarketItem, JSONObject quote) {
        newMarketItem.setNotationId(quote.optInt("notationId"));
        newMarketItem.setActQuote(quote.optDouble("actQuote"));
        newMarketItem.setExchangeName(quote.optString("exchangeName"));
        // The JSON key is "priceUnit", stored as the quote unit.
        newMarketItem.setActQuoteUnit(quote.optString("priceUnit"));
        newMarketItem.setActQuoteTime(JsonConverter.optString(quote, "actQuoteTime"));

        newMarketItem.setPerformanceAbsolute(quote.optDouble("performanceAbsolute"));
        newMarketItem.setPerformanceRelative(quote.optDouble("performanceRelative"));
        newMarketItem.setOpenQuote(quote.optDouble("openQuote"));
        newMarketItem.setPrevQuote(quote.optDouble("prevQuote"));
        newMarketItem.setLowest1d(quote.optDouble("lowest1d"));
        newMarketItem.setHighest1d(quote.optDouble("highest1d"));
        newMarketItem.setLowest1y(quote.optDouble("lowest1y"));
        newMarketItem.setHighest1y(quote.optDouble("highest1y"));
    }

}
