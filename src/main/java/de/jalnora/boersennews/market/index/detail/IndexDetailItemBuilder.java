/*
 * Turns a JSON object from the API into an IndexItem. The "descriptor" sub-object supplies the
 * identifiers and names, and the "quote" sub-object supplies the price data. Each part is applied
 * only when it is present. The two-argument buildItem can also refresh an existing item in place,
 * so fields missing from the JSON keep their earlier values.
 */
package de.jalnora.boersennews.market.index.detail;

import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.index.IndexItem;

import java.io.Serializable;

import org.json.JSONObject;

import serenity.data.ModelBuilder;

public class IndexDetailItemBuilder implements ModelBuilder {

    @Override
    public Serializable buildModel(Object data) throws Exception {
        // Any data that is not a JSONObject fails here with a ClassCastException, which the
        // declared throws clause lets propagate.
        return buildItem((JSONObject) data);
    }

    public IndexItem buildItem(JSONObject json) {
        return buildItem(json, new IndexItem());
    }

    /**
     * The given MarketItem is cast to IndexItem and mutated in place, not copied. A null json
     * returns the item unchanged.
     */
    public IndexItem buildItem(JSONObject json, MarketItem indexItem) {
        IndexItem newIndexItem = (IndexItem) indexItem;

        if (json != null) {
            JSONObject descriptor = json.optJSONObject("descriptor");
            JSONObject quote = json.optJSONObject("quote");

            if (descriptor != null) {
                fillDescriptor(newIndexItem, descriptor);
            }
            if (quote != null) {
                fillQuote(newIndexItem, quote);
            }
        }

        return newIndexItem;
    }

    /**
     * Missing keys become "" through optString and 0 through optInt, so these fields are never
     * left null here. apiLink is not set by this builder.
     */
    public void fillDescriptor(IndexItem indexItem, JSONObject descriptor) {
        indexItem.setInstrumentType(descriptor.optString("instrumentType"));
        indexItem.setShortName(descriptor.optString("shortName"));
        indexItem.setWkn(descriptor.optString("wkn"));
        indexItem.setIsin(descriptor.optString("isin"));
        indexItem.setInstrumentId(descriptor.optInt("instrumentId"));
        indexItem.setNotationId(descriptor.optInt("notationId"));
        indexItem.setWebLink(descriptor.optString("webLink"));
    }

    /**
     * The API's "priceUnit" key feeds actQuoteUnit. Any numeric key that is missing or not a
     * number becomes NaN through optDouble.
     */
    public void fillQuote(IndexItem indexItem, JSONObject quote) {
        indexItem.setActQuote(quote.optDouble("actQuote"));
        indexItem.setExchangeName(quote.optString("exchangeName"));
        indexItem.setActQuoteUnit(quote.optString("priceUnit"));
        indexItem.setActQuoteTime(quote.optString("actQuoteTime"));
        indexItem.setPerformanceAbsolute(quote.optDouble("performanceAbsolute"));
        indexItem.setPerformanceRelative(quote.optDouble("performanceRelative"));
        indexItem.setOpenQuote(quote.optDouble("openQuote"));
        indexItem.setPrevQuote(quote.optDouble("prevQuote"));
        indexItem.setLowest1d(quote.optDouble("lowest1d"));
        indexItem.setHighest1d(quote.optDouble("highest1d"));
        indexItem.setLowest1y(quote.optDouble("lowest1y"));
        indexItem.setHighest1y(quote.optDouble("highest1y"));
    }
}
