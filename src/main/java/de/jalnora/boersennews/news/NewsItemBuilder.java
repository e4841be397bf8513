package de.jalnora.boersennews.news;

import de.jalnora.boersennews.news.list.NewsList;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsItemBuilder implements Serializable {

    boolean includeAds;

    public void setIncludeAds(boolean includeAds) {
        this.includeAds = includeAds;
    }

    /**
     * Creates a new NewsItem from the given JSONObject.
     * 
     * @param toParse NewsItem JSONObject retrieved from BoersennewsApi.
     * @return The new NewsItem populated with the values of the JSONObject.
     */
    public NewsItem buildItem(JSONObject toParse) {
        // Passing null makes the builder create a fresh NewsItem.
        return buildItem(toParse, null);
    }

    /**
     * Fills a NewsItem with values from a JSONObject.
     * 
     * @param toParse NewsItem JSONObject retrieved from BoersennewsApi.
     * @param item NewsItem to populate.
     * @return The given passed NewsItem populated with the values of the JSONObject.
     */
    public NewsItem buildItem(JSONObject toParse, NewsItem item) {

        if (item == null) {
            item = new NewsItem();
        }

        // Each field falls back to the item's current value, so missing keys keep existing data
        // and a null object returns the item unchanged.
        if (toParse != null) {
            item.newsId = toParse.optInt("newsId", item.getNewsId());
            item.providerNewsId = toParse.optInt("providerNewsId", item.getProviderNewsId());
            item.source = toParse.optString("source", item.getSource());
            item.headline = toParse.optString("headline", item.getHeadline());
            item.teaser = toParse.optString("teaser", item.getTeaser());
            item.text = toParse.optString("text", item.getText());
            item.time = toParse.optString("time", item.getTime());
            item.thumbnail = toParse.optString("thumbnail", item.getThumbnail());
            item.thumbnailSize = toParse.optString("thumbnailSize", item.getThumbnailSize());
            item.detailImage = toParse.optString("detailImage", item.getDetailImage());
            item.apiLink = toParse.optString("apiLink", item.getApiLink());
            item.webLink = toParse.optString("webLink", item.getWebLink());

            item.isAd = toParse.optBoolean("isAd", item.isAd());
            item.hasAdLabel = toParse.optBoolean("hasAdLabel", item.hasAdLabel());

            item.hasHtml = toParse.optBoolean("hasHtml", item.hasHtml());
        }
        return item;
    }

    /**
     * Parses the given apiResponse JSONArray and creates/adds the passed NewsItems. Ads are skipped unless ads are
     * included.
     * 
     * @param apiResponse JSONArray of NewsItem JSONObjects.
     * @return NewsList with the built NewsItems.
     */
    public NewsList buildList(JSONArray apiResponse) {
        NewsList newsList = new NewsList();

        if (apiResponse != null) {
            for (int i = 0; i < apiResponse.length(); i++) {
                // optJSONObject returns null for non-object entries, which yields an empty
                // NewsItem rather than an error.
                NewsItem newsItem = buildItem(apiResponse.optJSONObject(i));

                // Non-ad items are always kept; ads only when includeAds is set.
                if ((!newsItem.isAd()) || (includeAds)) {
                    newsList.add(newsItem);
                }
            }
        }

        return newsList;
    }

}
