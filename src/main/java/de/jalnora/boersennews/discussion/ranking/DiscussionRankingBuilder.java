/*
 * Turns a ranking JSON response into a DiscussionRankingList of news discussion entries.
 * buildDiscussionList walks the ranking's list array and hands each news entry to
 * buildNewsRankingItem. That method copies count and type, builds the embedded NewsItem from the
 * same JSON object through buildNewsItem, and records the 1-based rank.
 */
package de.jalnora.boersennews.discussion.ranking;

import de.jalnora.boersennews.discussion.ranking.news.DiscussionNewsRankingItem;
import de.jalnora.boersennews.news.NewsItem;
import de.jalnora.boersennews.news.NewsItemBuilder;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builder for creating DiscussionRankingLists.
 */
public class DiscussionRankingBuilder implements Serializable {

    /**
     * This type string marks an entry as a news discussion; entries with any other type are left
     * out of the list.
     */
    public final static String DISCUSSION_TYPE_NEWS = "newsDiscussion";

    /**
     * Builds a DiscussionRankingList form the JSONObject.
     * 
     * @param jsonObject
     *            Json response.
     * @return DiscussionRankingList.
     */
    public DiscussionRankingList buildDiscussionList(JSONObject jsonObject) {
        DiscussionRankingList list = new DiscussionRankingList();
        // The response must contain a "ranking" object. A missing "list" array yields an empty
        // list.
        JSONArray rankingArray = jsonObject.optJSONObject("ranking").optJSONArray("list");
        if (rankingArray != null)
            for (int i = 0; i < rankingArray.length(); i++) {
                JSONObject itemObject = rankingArray.optJSONObject(i);
                String type = itemObject.optString("type");
                if (type.equals(DISCUSSION_TYPE_NEWS)) {
                    // The rank is the index in the raw array plus one, so skipped entries still
                    // use up ranks. For [market, news] the news item gets position 2.
                    DiscussionNewsRankingItem item = buildNewsRankingItem(itemObject, i + 1);
                    list.add(item);
                }
            }
        return list;
    }

    /**
     * Builds a DiscussionNewsRankingItem.
     * 
     * @param jsonObject
     *            Json response.
     * @param position
     *            int from DiscussionRankingList
     * @return DiscussionNewsRankingItem
     */
    public DiscussionNewsRankingItem buildNewsRankingItem(JSONObject jsonObject, int position) {
        DiscussionNewsRankingItem item = new DiscussionNewsRankingItem();
        // optInt yields 0 when "count" is missing or not numeric.
        item.setDiscussionCount(jsonObject.optInt("count"));
        item.setType(jsonObject.optString("type"));
        item.setNewsItem(buildNewsItem(jsonObject));
        item.setDiscussionPosition(position);
        return item;
    }

    /**
     * Builds a NewsItem.
     * 
     * @param jsonObject
     *            Json response.
     * @return NewsItem.
     */
    public NewsItem buildNewsItem(JSONObject jsonObject) {
        NewsItemBuilder newsItemBuilder = new NewsItemBuilder();
        return newsItemBuilder.buildItem(jsonObject);
    }
}
