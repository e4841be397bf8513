/*
 * Bus message carrying a news id and its new bookmark state; the manager posts it after each add
 * or remove, and views compare the id with their own.
 */
package de.jalnora.boersennews.news.bookmark;

public class NewsBookmarkEvent {

    int newsId;

    boolean isBookmarked;

    public NewsBookmarkEvent (int newsId, boolean isBookmarked) {
        this.newsId = newsId;
        this.isBookmarked = isBookmarked;
    }

    public int getNewsId () {
        return newsId;
    }

    public boolean isBookmarked () {
        return isBookmarked;
    }

    public void setIsBookmarked (boolean isBookmarked) {
        this.isBookmarked = isBookmarked;
    }

    public void setNewsId (int newsId) {
        this.newsId = newsId;
    }

}
