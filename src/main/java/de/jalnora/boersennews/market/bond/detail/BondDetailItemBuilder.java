/*
 * Fills a BondItem from a bond detail JSON response, one helper per sub-object. buildModel is the
 * ModelBuilder entry point and expects a JSONObject. It routes through buildItem, which calls the
 * watchlist, descriptor, quote and exchange fillers in turn on the same item. Each filler only
 * writes fields onto the item it is given, so callers can also pass an existing item to be updated
 * in place.
 */
package de.jalnora.boersennews.market.bond.detail;

import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.bond.BondItem;
import de.jalnora.boersennews.market.exchange.MarketExchangeItemBuilder;

import java.io.Serializable;

import org.json.JSONObject;

import serenity.data.ModelBuilder;

public class BondDetailItemBuilder implements ModelBuilder {

    @Override
    public Serializable buildModel(Object data) throws Exception {
        return buildItem((JSONObject) data);
    }


    /**
     * Starts from a fresh BondItem, so every field not in the response keeps its default.
     */
    public BondItem buildItem(JSONObject response) {
        return buildItem(response, new BondItem());
    }

    /**
     * The item is cast to BondItem, so passing any other MarketItem subtype throws
     * ClassCastException; a null response returns the item untouched.
     */
    public BondItem buildItem(JSONObject response, MarketItem item) {
        BondItem detailItem = (BondItem) item;
        if (response != null) {
            JSONObject jsonDescriptor = response.optJSONObject("descriptor");
            JSONObject jsonWatchlistInfo = response.optJSONObject("watchlistInfo");
            JSONObject jsonQuote = response.optJSONObject("quote");
            // A missing "descriptor", "quote" or "watchlistInfo" is skipped.
            fillWatchlistInfo(detailItem, jsonWatchlistInfo);
            if (jsonDescriptor != null) {
                fillDescriptor(detailItem, jsonDescriptor);
            }
            if (jsonQuote != null) {
                fillQuote(detailItem, jsonQuote);
            }
            // Gets the whole response rather than a sub-object, because the exchange builder reads
            // its list from the top level.
            fillExchange(detailItem, response);
        }
        return detailItem;
    }

    /**
     * Only the customer notation id is read; with no "customerNotationId" key, optInt stores 0.
     */
    public void fillWatchlistInfo(BondItem item, JSONObject json) {
        if (json != null) {
            item.setCustomerNotationId(json.optInt("customerNotationId"));
        }
    }

    public void fillDescriptor(BondItem item, JSONObject json) {
        item.setInstrumentType(json.optString("instrumentType"));
        item.setShortName(json.optString("shortName"));
        item.setWkn(json.optString("wkn"));
        item.setIsin(json.optString("isin"));
        item.setInstrumentId(json.optInt("instrumentId"));
        item.setWebLink(json.optString("webLink"));
    }

    /**
     * The org.json opt getters never throw on a missing key: optInt gives 0, optString gives an
     * empty string and optDouble gives NaN, so display code must tolerate NaN prices. The JSON key
     * "priceUnit" maps to the act-quote unit.
     */
    public void fillQuote(BondItem item, JSONObject json) {
        item.setNotationId(json.optInt("notationId"));
        item.setActQuote(json.optDouble("actQuote"));
        item.setActQuoteTime(json.optString("actQuoteTime"));
        item.setActQuoteUnit(json.optString("priceUnit"));
        item.setPerformanceAbsolute(json.optDouble("performanceAbsolute"));
        item.setPerformanceRelative(json.optDouble("performanceRelative"));
        item.setExchangeName(json.optString("exchangeName"));
        item.setPrevQuote(json.optDouble("prevQuote"));
        item.setOpenQuote(json.optDouble("openQuote"));
        item.setLowest1d(json.optDouble("lowest1d"));
        item.setHighest1d(json.optDouble("highest1d"));
        item.setLowest1y(json.optDouble("lowest1y"));
        item.setHighest1y(json.optDouble("highest1y"));
    }

    /**
     * A new MarketExchangeItemBuilder per call; the resulting list replaces any list already on
     * the item.
     */
    public void fillExchange(BondItem item, JSONObject json) {
        MarketExchangeItemBuilder builder = new MarketExchangeItemBuilder();
        item.setMarketExchangeList(builder.buildList(json));
    }

}
