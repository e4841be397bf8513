package de.jalnora.boersennews.trading;

import de.jalnora.boersennews.trading.list.TradingList;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds a tradingItem.
 * Can be serialized.
 */
public class TradingItemBuilder implements Serializable {

    /**
     * Builds a TradingItem from a jsonObject.
     *
     * @param jsonObject The jsonObject.
     * @return A TradingItem.
     */
    public TradingItem buildItem(JSONObject jsonObject) {
        TradingItem tradingItem = new TradingItem();

        try {
            // A wrapped item is unwrapped so both the plain and the "tradingTip" form parse the
            // same way.
            if (jsonObject.has("tradingTip")) {
                jsonObject = jsonObject.getJSONObject("tradingTip");
            }
            // optString yields an empty string for missing fields, so absent values never become
            // null.
            tradingItem.setHeadline(jsonObject.optString("headline"));
            tradingItem.setTime(jsonObject.optString("time"));
            tradingItem.setTeaser(jsonObject.optString("teaser"));
            tradingItem.setText(jsonObject.optString("text"));
            tradingItem.setApiLink(jsonObject.optString("apiLink"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tradingItem;
    }

    /**
     * Builds a list of TradingItems from a JSONArray.
     *
     * @param jsonTradingList The jsonArray.
     * @return The List of TradingItems.
     */
    public TradingList buildList(JSONArray jsonTradingList) {
        TradingList tradingList = new TradingList();
        // A null array gives an empty list; a non-object entry yields null from optJSONObject,
        // which makes buildItem throw before its try block.
        if (jsonTradingList != null) {
            for (int i = 0; i < jsonTradingList.length(); i++) {
                tradingList.add(buildItem(jsonTradingList.optJSONObject(i)));
            }
        }
        return tradingList;
    }

}
