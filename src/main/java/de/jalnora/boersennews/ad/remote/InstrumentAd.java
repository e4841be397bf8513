/*
 * Holds one instrument-linked ad as read from JSON: texts, colors, a target URL, display flags and
 * an optional Instrument, with plain accessors. The two background colors come from the JSON keys
 * bgColor and bgColorDarkMode; the other fields use their own names. The has* methods work out
 * presence from null checks and flags, and hashCode covers every field, so any setter call changes
 * the hash.
 */
package de.jalnora.boersennews.ad.remote;

import com.squareup.moshi.Json;

import de.jalnora.boersennews.market.instrument.Instrument;

import java.util.Objects;

public class InstrumentAd implements RemoteAd {

    int id;

    String title;

    String teaser;

    String labelText;

    /**
     * When set, the view holder shows the instrument only while its one-day relative performance
     * is above zero, and otherwise shows the teaser.
     */
    boolean isPositiveOnly;

    boolean hasAdLabel;

    String targetUrl;

    String titleColor;

    String teaserColor;

    String labelColor;

    @Json(name = "bgColor")
    String backgroundColor;

    @Json(name = "bgColorDarkMode")
    String backgroundColorDarkMode;

    boolean isEnabled;

    /**
     * May be null; hasInstrument checks this, and a null instrument always leads to the teaser
     * layout.
     */
    Instrument instrument;

    Location location;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getBackgroundColorDarkMode() {
        return backgroundColorDarkMode;
    }

    public int getId() {
        return id;
    }

    public Instrument getInstrument() {
        return instrument;
    }

    public String getLabelColor() {
        return labelColor;
    }

    public String getLabelText() {
        return labelText;
    }

    @Override
    public Location getLocation() {
        return location;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getTeaser() {
        return teaser;
    }

    public String getTeaserColor() {
        return teaserColor;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public boolean hasAdLabel() {
        return hasAdLabel;
    }

    public boolean hasAdditionalLabel() {
        // Any non-null text counts, including an empty string.
        return labelText != null;
    }

    public boolean hasInstrument() {
        return instrument != null;
    }

    public boolean hasLabels() {
        // True when the ad label flag is set, the label text is non-null, or both.
        return hasAdLabel || hasAdditionalLabel();
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, title, teaser, labelText, isPositiveOnly, hasAdLabel, instrument, targetUrl, titleColor, teaserColor, labelColor, backgroundColor, backgroundColorDarkMode, isEnabled, location);
    }

    @Override
    public boolean isEnabled() {
        return isEnabled;
    }

    public boolean isPositiveOnly() {
        return isPositiveOnly;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBackgroundColorDarkMode(String backgroundColorDarkMode) {
        this.backgroundColorDarkMode = backgroundColorDarkMode;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public void setHasAdLabel(boolean hasAdLabel) {
        this.hasAdLabel = hasAdLabel;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInstrument(Instrument instrument) {
        this.instrument = instrument;
    }

    public void setLabelColor(String labelColor) {
        this.labelColor = labelColor;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    @Override
    public void setLocation(Location location) {
        this.location = location;
    }

    public void setPositiveOnly(boolean positiveOnly) {
        isPositiveOnly = positiveOnly;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setTeaser(String teaser) {
        this.teaser = teaser;
    }

    public void setTeaserColor(String teaserColor) {
        this.teaserColor = teaserColor;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }
}
