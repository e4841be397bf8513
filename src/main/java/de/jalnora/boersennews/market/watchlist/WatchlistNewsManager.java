/*
 * Keeps a comma-separated list of news ids and a running news count in a SharedPreferenceCache
 * scoped to "tracking". Ids are collected from the query strings of API links and put back into
 * the watchlist news API link as the newsIds parameter. clearCaches resets both the list and the
 * count.
 */
package de.jalnora.boersennews.market.watchlist;

import android.content.Context;

import de.jalnora.boersennews.R;
import serenity.exception.ErrorHandler;

import java.net.URL;

import serenity.data.cache.SharedPreferenceCache;

public class WatchlistNewsManager {
    Context context;
    SharedPreferenceCache cache;

    public WatchlistNewsManager(Context context) {
        this.context = context.getApplicationContext();
        cache = new SharedPreferenceCache(context);
        cache.setScope("tracking");
    }

    protected String getString(int resId) {
        return context.getString(resId);
    }

    /**
     * The relative link is resolved against the API host so its query can be read. Each
     * &-separated part containing "newsId", which also matches "newsIds", has its key stripped and
     * is appended. For example, "newsIds=5,7&page=2" appends "5,7"; duplicates are kept.
     */
    public void addNewsIdsFromApiLink(String url) {
        String queryParts = getQuery(url);
        if (queryParts != null) {
            String[] queryList = queryParts.split("&");
            for (int i = 0; i < queryList.length; i++) {
                String s = queryList[i];
                if (s.contains("newsId")) {
                    addNewsId(getNewsIdFromQueryPart(s));
                }
            }
        }
    }

    public String createWatchlistNewsApiLink() {
        return createWatchlistNewsLink(loadNewsIdList());
    }

    /**
     * With no stored ids, the plain watchlist news URL is returned without a query.
     */
    protected String createWatchlistNewsLink(String newsIdList) {
        String url = getString(R.string.api_url_watchlist_news);
        if (newsIdList != null && newsIdList.length() > 0) {
            url += "?newsIds=" + newsIdList;
        }
        return url;
    }

    protected String getQuery(String apiUrl) {
        URL url = null;
        try {
            url = new URL(getString(R.string.api_url_host) + apiUrl);
        } catch (Exception e) {
            ErrorHandler.getInstance().onException(context, e);
        }
        return url.getQuery();
    }

    protected String getNewsIdFromQueryPart(String queryPart) {
        return queryPart.replaceAll("newsIds=", "").replaceAll("newsId=", "");
    }

    /**
     * A comma is added only after a non-empty list: "" plus "4" gives "4", and adding "9" then
     * gives "4,9".
     */
    public void addNewsId(String newsId) {
        String newsIdList = loadNewsIdList();
        newsIdList += (newsIdList.length() > 0 ? "," : "") + newsId;
        saveNewsIdList(newsIdList);
    }

    public void saveNewsIdList(String newsIdList) {
        cache.putString("newsIdList", newsIdList);
    }

    public String loadNewsIdList() {
        String newsIdList = cache.getString("newsIdList");
        if (newsIdList == null) {
            newsIdList = "";
        }
        return newsIdList;
    }

    public void clearCaches() {
        cache.remove("newsIdList");
        cache.remove("totalNewsCount");
    }

    /**
     * diff may be negative. The sum is written back without any bounds check.
     */
    public void increaseNewsCount(int diff) {
        int newsCount = getNewsCount();
        newsCount += diff;
        cache.putInt("totalNewsCount", newsCount);
    }

    public int getNewsCount() {
        return cache.getInt("totalNewsCount");
    }

    public boolean hasMultipleNews() {
        return getNewsCount() > 1;
    }
}
