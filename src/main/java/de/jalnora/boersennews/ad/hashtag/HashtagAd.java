/*
 * Read-only holder for a sponsored hashtag's title, target url and enabled flag; the fields have
 * no setters here.
 */
package de.jalnora.boersennews.ad.hashtag;

/**
 * Sponsored hashtag from the ad settings; shown in front of a message's hashtags while enabled.
 */
public class HashtagAd {
    String title;
    String url;
    boolean isEnabled;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isEnabled() {
        return isEnabled;
    }
}
