/*
 * Turns a JSON response into a QuoteExchangeList. buildList walks the "list" array and hands each
 * entry to buildItem, which copies the fields onto a new QuoteExchangeItem. Every item in one call
 * shares the same MarketItem reference.
 */
package de.jalnora.boersennews.market.quote.exchange;

import de.jalnora.boersennews.market.MarketItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuoteExchangeItemBuilder {

    public QuoteExchangeList buildList(JSONObject json, MarketItem marketItem) {
        QuoteExchangeList list = new QuoteExchangeList();

        // The response must hold a "list" array, because optJSONArray returns null otherwise and
        // jsonList.length() would then throw.
        JSONArray jsonList = json.optJSONArray("list");

        for (int i = 0; i < jsonList.length(); i++) {
            // List order follows the JSON array. An entry that is not an object gives null from
            // optJSONObject, and buildItem would throw on it.
            list.add(buildItem(jsonList.optJSONObject(i), marketItem));
        }

        return list;
    }

    public QuoteExchangeItem buildItem(JSONObject json, MarketItem marketItem) {
        QuoteExchangeItem item = new QuoteExchangeItem();

        item.setMarketItem(marketItem);
        // optString yields "" for a missing key and optDouble yields NaN. For example, an entry
        // without "lastQuote" gets lastQuote NaN.
        item.setInstrumentType(json.optString("instrumentType"));
        item.setExchangeName(json.optString("exchangeName"));
        item.setLastQuote(json.optDouble("lastQuote"));
        item.setLastVolume(json.optDouble("lastVolume"));
        item.setTotalVolume(json.optDouble("totalVolume"));
        item.setPriceUnit(json.optString("priceUnit"));
        item.setActTime(json.optString("actTime"));

        return item;

    }

}
