/*
 * Holds one investor ad as Moshi reads it from JSON: its content, colors, click target with a URL
 * or news id, slot position and label flags. The has… methods turn null fields into the switches
 * the views use to show or hide parts. hasAnyLabel decides whether the big view draws its text
 * block at all.
 */
package de.jalnora.boersennews.ad.investor;

import com.serjltt.moshi.adapters.FallbackOnNull;
import com.squareup.moshi.Json;

import java.util.Objects;

public class InvestorAd {

    public enum Importance {
        @Json(name = "high") HIGH,
        @Json(name = "medium") MEDIUM,
        @Json(name = "low") LOW
    }

    public enum Target {
        @Json(name = "website") WEBSITE,
        @Json(name = "news") NEWS,
        /**
         * The JSON value "tradingAlert" maps to TRADING_TIP, which both views route to the trading
         * tip page.
         */
        @Json(name = "tradingAlert") TRADING_TIP,
        @Json(name = "adFree") AD_FREE
    }

    /**
     * Identifies the ad when diffing list items; an ad whose key is null is never treated as the
     * same item as another ad.
     */
    String key;
    String imageUrl;
    String title;
    String teaser;
    /**
     * The views hand these strings to ColorParser. Any non-null string, even an empty one, counts
     * as a set color.
     */
    String backgroundColor;
    String textColor;
    Target target;
    String url;
    /**
     * HIGH unless a setter call or the JSON supplies another value.
     */
    Importance importance = Importance.HIGH;
    /**
     * One-based. The inserter subtracts one and clamps the result: 3 becomes index 2, 0 becomes
     * index 0, and a value past the end appends the ad.
     */
    int position;
    /**
     * A JSON null becomes 0 instead of failing the parse.
     */
    @FallbackOnNull(fallbackInt = 0)
    int newsId;
    boolean hasTimeLabel;
    boolean hasAdLabel;
    /**
     * The inserter adds the ad only when this is true and the user is not ad-free.
     */
    boolean isEnabled;


    public String getBackgroundColor() {
        return backgroundColor;
    }


    public String getImageUrl() {
        return imageUrl;
    }


    public Importance getImportance() {
        return importance;
    }


    public String getKey() {
        return key;
    }


    public int getNewsId() {
        return newsId;
    }


    public int getPosition() {
        return position;
    }


    public Target getTarget() {
        return target;
    }


    public String getTeaser() {
        return teaser;
    }


    public String getTextColor() {
        return textColor;
    }


    public String getTitle() {
        return title;
    }


    public String getUrl() {
        return url;
    }


    public boolean hasAdLabel() {
        return hasAdLabel;
    }


    public boolean hasAnyLabel() {
        // True if the title is non-null or either label flag is set. Example: null title with only
        // the ad label set returns true.
        return hasTitle() || hasTimeLabel() || hasAdLabel();
    }


    public boolean hasBackgroundColor() {
        return backgroundColor != null;
    }


    public boolean hasImageUrl() {
        return imageUrl != null;
    }


    public boolean hasTeaser() {
        return teaser != null;
    }


    public boolean hasTextColor() {
        return textColor != null;
    }


    public boolean hasTimeLabel() {
        return hasTimeLabel;
    }


    public boolean hasTitle() {
        return title != null;
    }


    @Override
    public int hashCode() {
        // Covers every field, while InvestorAdDiff hashes only the image URL, title and teaser.
        return Objects.hash(key, imageUrl, title, teaser, backgroundColor,
                textColor, target, url, importance, position, newsId,
                hasTimeLabel, hasAdLabel, isEnabled);
    }


    public boolean isEnabled() {
        return isEnabled;
    }


    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }


    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }


    public void setHasAdLabel(boolean hasAdLabel) {
        this.hasAdLabel = hasAdLabel;
    }


    public void setHasTimeLabel(boolean hasTimeLabel) {
        this.hasTimeLabel = hasTimeLabel;
    }


    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }


    public void setImportance(Importance importance) {
        this.importance = importance;
    }


    public void setKey(String key) {
        this.key = key;
    }


    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }


    public void setPosition(int position) {
        this.position = position;
    }


    public void setTarget(Target target) {
        this.target = target;
    }


    public void setTeaser(String teaser) {
        this.teaser = teaser;
    }


    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }


    public void setTitle(String title) {
        this.title = title;
    }


    public void setUrl(String url) {
        this.url = url;
    }
}
