/*
 * Turns a JSON discussion response into a DiscussionList of typed entries. buildList finds the
 * wrapper object and copies its blocked flag. It then routes each element to buildNewsItem or
 * buildMarketItem, chosen by the element's type field or by the builder's discussionType. Those
 * two methods copy the common fields and attach a NewsItem or MarketItem built from the same
 * element JSON.
 */
package de.jalnora.boersennews.discussion.article;

import de.jalnora.boersennews.market.MarketBuilder;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.discussion.MarketDiscussionItem;
import de.jalnora.boersennews.network.ApiLinkParser;
import de.jalnora.boersennews.news.NewsItem;
import de.jalnora.boersennews.news.NewsItemBuilder;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiscussionItemBuilder implements Serializable {

    public static final String DISCUSSION_TYPE_NEWS = "newsDiscussion";

    /**
     * Empty unless setDiscussionType was called. When it equals DISCUSSION_TYPE_NEWS, buildList
     * treats every element as a news entry whatever its own type.
     */
    String discussionType = "";

    public void setDiscussionType(String type){
        this.discussionType = type;
    }

    /**
     * Builds the discussion list.
     *
     * @param json A JSONObject containing the response.
     * @return A DiscussionList containing DiscussionItems.
     */
    public DiscussionList buildList(JSONObject json) {
        // The wrapper may arrive under "list" or, failing that, under "discussion". The entries
        // themselves sit in a nested array also named "list".
        JSONObject list = json.optJSONObject("list");
        if (list == null) {
            list = json.optJSONObject("discussion");
        }
        JSONArray items = list.optJSONArray("list");
        // optBoolean yields false when the flag is absent, so a response without it counts as not
        // blocked.
        boolean isBlocked = list.optBoolean("isBlocked");
        final DiscussionList discussionList = new DiscussionList();
        discussionList.setDiscussableBlocked(isBlocked);
        // A missing entries array gives an empty list that still carries the blocked flag.
        if (items != null) {
            for (int i = 0; i < items.length(); i += 1) {
                JSONObject itemJson = items.optJSONObject(i);
                // Example: with discussionType "newsDiscussion", an element typed "comment" still
                // becomes a NewsDiscussionItem. With the default empty discussionType it would be
                // skipped, since only the two known type strings are added.
                if (itemJson.optString("type").equals(DISCUSSION_TYPE_NEWS) || discussionType.equals(DISCUSSION_TYPE_NEWS)) {
                    discussionList.add(buildNewsItem(itemJson));
                }
                if (itemJson.optString("type").equals("marketDiscussion")) {
                    discussionList.add(buildMarketItem(itemJson));
                }
            }
        }
        return discussionList;
    }

    public NewsDiscussionItem buildNewsItem(JSONObject json) {
        NewsDiscussionItem item = new NewsDiscussionItem();
        item.setId(json.optInt("id"));
        item.setCreateTime(json.optString("createTime"));
        item.setText(json.optString("text"));
        item.setNewsItem(getNewsItem(json));
        item.setNickname(json.optString("nickname"));
        item.setType(json.optString("type"));
        // Only the integer 1 marks an own entry; a missing key reads as 0 and so false.
        item.setIsOwn(json.optInt("isOwn") == 1);
        return item;
    }

    public NewsItem getNewsItem(JSONObject json) {
        // The news fields are read from the same element object, not from a nested one.
        return new NewsItemBuilder().buildItem(json);
    }

    public MarketDiscussionItem buildMarketItem(JSONObject json){
        MarketDiscussionItem item = new MarketDiscussionItem();
        item.setId(json.optInt("id"));
        item.setCreateTime(json.optString("createTime"));
        item.setText(json.optString("text"));
        item.setMarketItem(getMarketItem(json));
        item.setNickname(json.optString("nickname"));
        item.setType(json.optString("type"));
        item.setIsOwn(json.optInt("isOwn") == 1);
        return item;
    }

    public MarketItem getMarketItem(JSONObject json){
        MarketItem marketItem = new MarketBuilder().buildItem(json);
        // After the basic build, the parser fills further MarketItem fields derived from the
        // item's API link.
        new ApiLinkParser(marketItem.getApiLink()).setMarketItemProperties(marketItem);
        return marketItem;
    }
}
