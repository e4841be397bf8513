/*
 * Fills the news item and ad flag from an opening Intent: a data URI yields a new item holding
 * only a host-free api link, with ads turned on, while an Intent without data supplies a
 * serialized item and an ad flag that defaults to true.
 */
package de.jalnora.boersennews.news;

import android.content.Intent;
import android.net.Uri;

public class NewsDetailIntentManager {

    NewsItem newsItem;
    boolean isAdEnabled;

    public NewsItem getNewsItem() {
        return newsItem;
    }

    public void setNewsItem(NewsItem newsItem) {
        this.newsItem = newsItem;
    }

    public boolean isAdEnabled() {
        return isAdEnabled;
    }

    public void setIsAdEnabled(boolean adEnabled) {
        isAdEnabled = adEnabled;
    }

    public void extractIntent(Intent intent) {
        Uri uri = intent.getData();

        if (uri == null) {
            loadDataFromIntentFromBundle(intent);
            return;
        }

        isAdEnabled = true;
        loadDataFromUri(uri);

    }

    protected void loadDataFromIntentFromBundle(Intent intent) {
        newsItem = (NewsItem) intent.getSerializableExtra("newsItem");
        boolean isAdEnabled = intent.getBooleanExtra("isAdEnabled", true);
        setIsAdEnabled(isAdEnabled);
    }

    private void loadDataFromUri(Uri uri) {
        newsItem = new NewsItem();

        // strip scheme and host so that only the api path remains
        String path = uri.getEncodedPath();
        String link = path != null ? path : "";
        String query = uri.getEncodedQuery();
        if (query != null) {
            link += "?" + query;
        }
        String fragment = uri.getEncodedFragment();
        if (fragment != null) {
            link += "#" + fragment;
        }
        newsItem.setApiLink(link);
    }

}
