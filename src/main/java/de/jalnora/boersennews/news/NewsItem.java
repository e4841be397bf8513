/*
 * Holds one news article's ids, texts, image references, links and ad flags. Only apiLink and
 * headline have setters; every other field is set directly through package access. It is
 * Serializable, and all its fields are primitives or Strings, so the whole item survives
 * serialization, for example in a Bundle.
 */
package de.jalnora.boersennews.news;

import java.io.Serializable;

/**
 * A news article as built by NewsItemBuilder from the API's JSON.
 */
public class NewsItem implements Serializable {

    int newsId;
    int providerNewsId;
    String source;
    String headline;
    String teaser;
    String text;
    String time;
    String thumbnail;
    /**
     * Kept as a string, so any parsing into dimensions is left to the code that reads it.
     */
    String thumbnailSize;
    String detailImage;
    String apiLink;
    String webLink;
    boolean isAd;
    boolean hasAdLabel;
    boolean hasHtml;

    public String getApiLink() {
        return apiLink;
    }

    public String getDetailImage() {
        return detailImage;
    }

    public String getHeadline() {
        return headline;
    }

    public int getNewsId() {
        return newsId;
    }

    public int getProviderNewsId() {
        return providerNewsId;
    }

    public String getSource() {
        return source;
    }

    public String getTeaser() {
        return teaser;
    }

    public String getText() {
        return text;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getThumbnailSize() {
        return thumbnailSize;
    }

    public String getTime() {
        return time;
    }

    public String getWebLink() {
        return webLink;
    }

    public boolean hasAdLabel() {
        return hasAdLabel;
    }

    public boolean hasHtml() {
        return hasHtml;
    }

    public boolean isAd() {
        return isAd;
    }

    /**
     * One of only two setters; apiLink and headline are the fields callers can change after the
     * item is built.
     */
    public void setApiLink(String apiLink) {
        this.apiLink = apiLink;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }
}
