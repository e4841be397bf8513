package de.jalnora.boersennews.discussion.ranking.hotlist;

import de.jalnora.boersennews.market.MarketBuilder;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.network.ApiLinkParser;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builder for creating DiscussionHotLists for the market hotlist.
 */
public class DiscussionHotListItemBuilder implements Serializable {

    /**
     * Builds a DiscussionHotList form the JSONObject.
     * 
     * @param jsonObject
     *            Json response.
     * @return DiscussionHotList
     */
    public DiscussionHotList buildList(JSONObject jsonObject) {
        // Unlike the news ranking builder, this code has no null check. If "ranking" or "list" is
        // missing, a NullPointerException is thrown.
        JSONObject jsonRankingObject = jsonObject.optJSONObject("ranking");
        JSONArray jsonArray = jsonRankingObject.optJSONArray("list");
        DiscussionHotList hotMarkets = new DiscussionHotList();
        // Every entry is built as a market item, whatever its type, and order follows the array.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonMarketObject = jsonArray.optJSONObject(i);
            DiscussionHotListItem item = buildItem(jsonMarketObject);
            hotMarkets.add(item);
        }
        return hotMarkets;
    }

    /**
     * Builds a DiscussionHotListItem.
     * 
     * @param jsonObject
     *            Json response.
     * @return DiscussionHotListItem.
     */
    public DiscussionHotListItem buildItem(JSONObject jsonObject) {
        DiscussionHotListItem item = new DiscussionHotListItem();
        // The ranking fields and the market data are both read from the same entry object.
        setRankingProperties(item, jsonObject);
        setRankingMarketItem(item, jsonObject);
        return item;
    }

    /**
     * Sets the properties of the DiscussionHotListItem.
     * 
     * @param item
     *            DiscussionHotListItem.
     * @param jsonObject
     *            Json response.
     */
    public void setRankingProperties(DiscussionHotListItem item, JSONObject jsonObject) {
        // The values are kept as strings. A missing key becomes the empty string, and a JSON null
        // becomes "null" through optString.
        item.setPosition(jsonObject.optString("position"));
        item.setLastPosition(jsonObject.optString("lastPosition"));
        item.setCount(jsonObject.optString("count"));
    }

    /**
     * Sets the marketItem of the DiscussionHotListItem.
     *
     * @param item
     *            DiscussionHotListItem.
     * @param jsonObject
     *            Json response.
     */
    public void setRankingMarketItem(DiscussionHotListItem item, JSONObject jsonObject) {
        MarketBuilder marketBuilder = new MarketBuilder();
        MarketItem marketItem = marketBuilder.buildItem(jsonObject);
        // Fills more market properties, derived from the item's API link, before the item is
        // stored.
        new ApiLinkParser(marketItem.getApiLink()).setMarketItemProperties(marketItem);
        item.setMarketItem(marketItem);
    }

}
