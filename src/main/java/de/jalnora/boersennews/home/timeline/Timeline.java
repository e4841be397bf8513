/*
 * Holds one timeline as read from JSON: feed items, a top news ad and a top news list, plus a
 * connectivity status. The getters hide missing values: the item list reads as empty and the
 * status is created on first access.
 */
package de.jalnora.boersennews.home.timeline;

import com.squareup.moshi.Json;

import de.jalnora.boersennews.network.ConnectivityStatus;
import de.jalnora.boersennews.news.News;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

public class Timeline {

    ConnectivityStatus  connectivityStatus;
    @Json(name = "feedList")
    List<TimelineItem>  itemList;
    @Json(name = "topNewsAd")
    News                topNews;
    @Json(name = "topNewsList")
    List<News> topNewsList;

    public ConnectivityStatus getConnectivityStatus() {
        // Keep the created status so that changes made through it are not lost
        if (connectivityStatus == null) {
            connectivityStatus = new ConnectivityStatus();
        }
        return connectivityStatus;
    }

    /**
     * Returns null only when no list is set at all.
     */
    public TimelineItem getFirstItem() {
        return itemList != null ? itemList.get(0) : null;
    }

    public List<TimelineItem> getItemList() {
        // The empty list returned for a null field is not stored, so adding to it leaves the
        // timeline unchanged; callers that build a list must call setItemList first.
        return itemList == null ? new ArrayList<>() : itemList;
    }

    public TimelineItem getLastItem() {
        return itemList != null ? itemList.get(itemList.size() - 1) : null;
    }

    public News getTopNews() {
        return topNews;
    }

    public List<News> getTopNewsList() {
        return topNewsList;
    }

    public boolean hasTopNews() {
        return topNews != null;
    }

    public boolean hasTopNewsList() {
        // An empty list counts the same as no list.
        return topNewsList != null && !topNewsList.isEmpty();
    }

    @Override
    public int hashCode() {
        // All four fields take part, the connectivity status included.
        return Objects.hash(topNews, topNewsList, itemList, connectivityStatus);
    }

    public void setConnectivityStatus(ConnectivityStatus connectivityStatus) {
        this.connectivityStatus = connectivityStatus;
    }

    public void setItemList(List<TimelineItem> itemList) {
        this.itemList = itemList;
    }

    public void setTopNews(News topNews) {
        this.topNews = topNews;
    }

    public void setTopNewsList(List<News> topNewsList) {
        this.topNewsList = topNewsList;
    }

}
