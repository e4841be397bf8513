/*
 * Holds a fallback ad's large and small image addresses and its click target, which Moshi fills
 * from the JSON keys imageUrlLarge, imageUrlSmall and url.
 */
package de.jalnora.boersennews.ad.fallback;

import com.squareup.moshi.Json;

import java.util.Objects;

public class FallbackAd {

    @Json(name = "imageUrlLarge")
    String largeImageUrl;

    @Json(name = "imageUrlSmall")
    String smallImageUrl;

    @Json(name = "url")
    String targetUrl;

    public String getLargeImageUrl() {
        return largeImageUrl;
    }

    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    @Override
    public int hashCode() {
        // The hash covers all three fields, so changing any of them through a setter changes the
        // hash of an ad already stored in a hash-based collection.
        return Objects.hash(largeImageUrl, smallImageUrl, targetUrl);
    }

    public void setLargeImageUrl(String largeImageUrl) {
        this.largeImageUrl = largeImageUrl;
    }

    public void setSmallImageUrl(String smallImageUrl) {
        this.smallImageUrl = smallImageUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
