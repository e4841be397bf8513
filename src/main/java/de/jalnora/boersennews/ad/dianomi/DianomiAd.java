/*
 * Holds one Dianomi teaser ad as Moshi parses it from JSON, with the JSON names mapped onto plain
 * fields. Importance is not in the JSON: it starts as MEDIUM and is set after loading. Getters
 * return the stored values, except that a protocol-relative image URL gains an https scheme.
 */
package de.jalnora.boersennews.ad.dianomi;

import com.squareup.moshi.Json;

import java.util.Objects;

/**
 * Dianomi teaser ad without relation to News </br>
 * de.jalnora.boersennews.ad.dianomi </br>
 * the importance is set after network access
 */
public class DianomiAd {

    /**
     * Set by the loading live data; DianomiAdLiveData also uses it to choose which placement to
     * request.
     */
    public enum Importance {
        MEDIUM,
        HIGH
    }

    @Json(name = "Provider")
    String advertiser;
    @Json(name = "Headline")
    String headline;
    @Json(name = "img")
    String imageUrl;
    // the importance is added in processing
    Importance importance = Importance.MEDIUM;
    @Json(name = "target_url")
    String targetUrl;
    @Json(name = "Teaser")
    String teaser;

    // *
    // * getter
    // *

    public String getAdvertiser() {
        return advertiser;
    }

    public String getHeadline() {
        return headline;
    }

    public String getImageUrl() {
        // URLs may come without protocol (//host/...) => add protocol https
        if (imageUrl != null && imageUrl.length() > 0 && imageUrl.startsWith("//")) {
            return imageUrl.replace("//", "https://");
        }

        // Null, empty and absolute URLs are returned unchanged.
        return imageUrl;
    }

    public Importance getImportance() {
        return importance;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getTeaser() {
        return teaser;
    }

    public boolean hasHeadline() {
        // An empty string counts as missing, the same as null.
        return headline != null && headline.length() > 0;
    }

    public boolean hasTeaser() {
        return teaser != null && teaser.length() > 0;
    }

    @Override
    public int hashCode() {
        // Importance is part of the hash, so the same ad loaded as MEDIUM and as HIGH hashes
        // differently.
        return Objects.hash(importance, advertiser, headline, targetUrl, imageUrl, teaser);
    }

    // *
    // * setter
    // *

    public void setAdvertiser(String advertiser) {
        this.advertiser = advertiser;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImportance(Importance importance) {
        this.importance = importance;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setTeaser(String teaser) {
        this.teaser = teaser;
    }
}
