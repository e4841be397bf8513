package de.jalnora.boersennews.ad.remote;

import com.serjltt.moshi.adapters.FallbackOnNull;
import com.squareup.moshi.Json;

import java.util.Objects;

import java.io.Serializable;

/**
 * List item ad.
 * <p>
 * List item ads contain an image, a title and a short text. It can also have a colored background.
 */
public class InvestorAd implements Serializable, RemoteAd, PositionedAd {

    /**
     * Importance.
     * This enum reflects the importance of the ad in comparison to other ads.
     */
    public enum Importance {
        @Json(name = "high")
        HIGH,
        @Json(name = "medium")
        MEDIUM,
        @Json(name = "low")
        LOW
    }

    /**
     * JSON value tradingAlert maps to TRADING_TIP.
     */
    public enum Target {
        @Json(name = "website")
        WEBSITE,
        @Json(name = "news")
        NEWS,
        @Json(name = "tradingAlert")
        TRADING_TIP,
        @Json(name = "adFree")
        AD_FREE
    }

    /**
     * Key to identify the ad.
     */
    String key;

    /**
     * URL of the image (optional).
     */
    String imageUrl;

    /**
     * The title (optional).
     */
    String title;

    /**
     * The teaser (optional).
     */
    String teaser;

    /**
     * The background color (optional).
     */
    String backgroundColor;

    /**
     * The text color (optional).
     * If it is not set, use default text color.
     */
    String textColor;

    /**
     * The background color (dark theme variant, optional).
     */
    String backgroundColorDark;

    /**
     * The text color (dark theme variant, optional).
     * If it is not set, use default text color.
     */
    String textColorDark;

    /**
     * Target.
     */
    Target target;

    /**
     * Target URL to redirect on click.
     */
    String url;

    /**
     * An optional isin of a related instrument.
     */
    String isin;

    /**
     * The importance of the Ad.
     */
    Importance importance = Importance.HIGH;

    /**
     * The position of the ad.
     */
    int position;

    /**
     * A JSON null newsId becomes 0 rather than failing parsing.
     */
    @FallbackOnNull(fallbackInt = 0)
    int newsId;

    /**
     * Whether there should be a time label visible.
     */
    boolean hasTimeLabel;

    /**
     * Whether the ad label should be visible.
     */
    boolean hasAdLabel;

    /**
     * Whether this ad is enabled.
     */
    boolean isEnabled;

    /**
     * Location is not documented as set by the server; it has a setter so callers can assign it.
     */
    RemoteAd.Location location;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getBackgroundColorDark() {
        return backgroundColorDark;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Importance getImportance() {
        return importance;
    }

    public String getIsin() {
        return isin;
    }

    public String getKey() {
        return key;
    }

    @Override
    public RemoteAd.Location getLocation() {
        return location;
    }

    public int getNewsId() {
        return newsId;
    }

    @Override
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

    public String getTextColorDark() {
        return textColorDark;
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

    /**
     * Get whether this ad has any label.
     *
     * @return whether this ad has any label.
     */
    public boolean hasAnyLabel() {
        // A card needs text if any one of title, time label or ad label is present; the teaser
        // does not count.
        return hasTitle() || hasTimeLabel() || hasAdLabel();
    }

    public boolean hasBackgroundColor() {
        return backgroundColor != null;
    }

    public boolean hasBackgroundColorDark() {
        return backgroundColorDark != null;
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

    public boolean hasTextColorDark() {
        return textColorDark != null;
    }

    public boolean hasTimeLabel() {
        return hasTimeLabel;
    }

    public boolean hasTitle() {
        return title != null;
    }

    @Override
    public int hashCode() {
        // Covers all fields, unlike InvestorAdDiff, which compares only image, title and teaser.
        return Objects.hash(key, imageUrl, title, teaser, backgroundColor, textColor, backgroundColorDark, textColorDark, target, url, isin, importance, position, newsId, hasTimeLabel, hasAdLabel, isEnabled, location);
    }

    @Override
    public boolean isEnabled() {
        return isEnabled;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBackgroundColorDark(String backgroundColorDark) {
        this.backgroundColorDark = backgroundColorDark;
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

    public void setIsin(String isin) {
        this.isin = isin;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public void setLocation(Location location) {
        this.location = location;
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

    public void setTextColorDark(String textColorDark) {
        this.textColorDark = textColorDark;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
