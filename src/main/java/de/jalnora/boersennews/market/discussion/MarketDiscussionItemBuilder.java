package de.jalnora.boersennews.market.discussion;

import de.jalnora.boersennews.ad.simple.SimpleAdBuilder;
import de.jalnora.boersennews.ad.simple.SimpleAdItem;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketDiscussionItemBuilder implements Serializable {
    /**
     * Builds the market discussion list from the response.
     *
     * @param json response holding the "list" object and an optional "adItem"
     * @return the discussion list
     * @throws JSONException if the "isBlocked" flag is missing
     */

    public MarketDiscussionList buildList(JSONObject json) throws JSONException {
        // Market Discussion outer list

        JSONObject marketDiscussionList = json.optJSONObject("list");

        // Discussion items
        JSONArray list = marketDiscussionList.optJSONArray("list");

        // Returning value
        MarketDiscussionList marketDiscussions = new MarketDiscussionList();

        // If discussion blocked
        marketDiscussions.setIsDiscussionBlocked(marketDiscussionList.getBoolean("isBlocked"));

        // A missing inner "list" array yields an empty list, but the blocked flag is still read
        // and can still throw.
        if (list != null) {
            for (int position = 0; position < list.length(); position++) {
                JSONObject object = list.optJSONObject(position);
                // Entries that are not objects come back null from optJSONObject and would fail
                // inside buildItem.
                marketDiscussions.add(buildItem(object));
            }
        }

        // Discussion Ad item
        if (json.has("adItem")) {
            // The ad is built only when the key exists; without it getDiscussionAdItem stays null.
            SimpleAdItem simpleAdItem = new SimpleAdBuilder().buildItem(json.optJSONObject("adItem"));
            marketDiscussions.setDiscussionAdItem(simpleAdItem);
        }
        return marketDiscussions;
    }

    public MarketDiscussionItem buildItem(JSONObject object) {
        MarketDiscussionItem marketDiscussionItem = new MarketDiscussionItem();
        // Missing fields fall back to optInt's 0 and optString's empty string rather than failing
        // the whole list.
        marketDiscussionItem.setId(object.optInt("id"));

        marketDiscussionItem.setCreateTime(object.optString("createTime"));

        marketDiscussionItem.setText(object.optString("text"));

        marketDiscussionItem.setNickname(object.optString("nickname"));

        // Only the numeric value 1 marks an item as the user's own; 0, a missing key or any other
        // number means not own.
        marketDiscussionItem.setIsOwn(object.optInt("isOwn") == 1);

        return marketDiscussionItem;
    }
}
