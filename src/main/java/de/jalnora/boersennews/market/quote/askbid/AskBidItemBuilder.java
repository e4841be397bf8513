/*
 * Turns the "list" array of one response section into an AskBidList, with one AskBidItem per
 * element in array order, each linked to the same market item.
 */
package de.jalnora.boersennews.market.quote.askbid;

import de.jalnora.boersennews.market.MarketItem;

import org.json.JSONArray;
import org.json.JSONObject;

import serenity.data.conversion.JsonConverter;

public class AskBidItemBuilder {

    public AskBidItemBuilder() {
    }

    public AskBidList buildList(JSONObject list, MarketItem marketItem) {
        AskBidList askBidList = new AskBidList();
        // The array must exist and each element must be an object; both lookups return null
        // otherwise.
        JSONArray listJSONObjects = list.optJSONArray("list");
        // An empty array gives an empty list, which later hides its section title.
        for (int i = 0; i < listJSONObjects.length(); i++) {
            askBidList.add(buildItem(listJSONObjects.optJSONObject(i), marketItem));
        }
        return askBidList;
    }

    public AskBidItem buildItem(JSONObject listItem, MarketItem marketItem) {

        AskBidItem item = new AskBidItem();
        item.setMarketItem(marketItem);

        // Missing strings become empty text, and missing or non-numeric numbers become NaN.
        item.setInstrumentType(listItem.optString("instrumentType"));
        item.setExchangeName(listItem.optString("exchangeName"));
        item.setLastBidQuote(listItem.optDouble("lastBidQuote"));
        item.setLastBidVolume(listItem.optDouble("lastBidVolume"));
        item.setLastAskQuote(listItem.optDouble("lastAskQuote"));
        item.setLastAskVolume(listItem.optDouble("lastAskVolume"));
        item.setPriceUnit(listItem.optString("priceUnit"));
        item.setActTime(JsonConverter.optString(listItem, "actTime"));

        return item;
    }

}
