/*
 * Read-only holder of one marketplace ad: the id used to track it, its texts, image and target
 * url, and whether it is enabled. The fields are package-visible and have no setters here.
 */
package de.jalnora.boersennews.ad.marketplace;

/**
 * Marketplace ad from the ad settings; views and clicks are tracked by its id.
 */
public class MarketPlaceAd {
    int id;
    String title;
    String teaser;
    String imageUrl;
    String targetUrl;
    boolean isEnabled;

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getTeaser() {
        return teaser;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return isEnabled;
    }
}
