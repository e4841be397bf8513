/*
 * Holds the floating banner's settings: text, link, ISIN, colour strings, display duration,
 * frequency, and the ad and enabled flags. The view reads the text through getBrokenText and the
 * colours through the has-checks and getters. The manager uses enabled, duration, frequency, url
 * and isin to decide, time, throttle and open the banner.
 */
package de.jalnora.boersennews.ad.floatingbanner;

import java.util.Objects;

public class FloatingBanner {

    /**
     * Because this is null, getText returns the stored text; setting it to a string would make
     * every banner show that string instead.
     */
    public static final String TEST_TEXT = null;
    String text;
    String url;
    String isin;
    String backgroundColor;
    String textColor;
    /**
     * Seconds the banner stays visible; the manager multiplies it by 1000 for the auto-hide delay.
     */
    int duration;
    /**
     * Divides one day of seconds into the period during which the banner is suppressed after
     * hiding; a value of zero makes that integer division throw an ArithmeticException.
     */
    int frequency;
    boolean isAd;
    boolean isEnabled;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Get broken text for two-row mode.
     */
    public String getBrokenText() {
        String result = getText();
        // Example: "Buy stocks now" (14 characters) becomes "Buy" over "stocks now", while "Hi
        // there" (8 characters) and any text without a space stay unchanged.
        if (result != null && result.length() > 10) {
            // texts longer than ten characters get their first space replaced by a line break
            String firstWord = result.replaceFirst(" ", "\n");
            result = firstWord;
        }
        return result;
    }

    public int getDuration() {
        return duration;
    }

    public int getFrequency() {
        return frequency;
    }

    public String getIsin() {
        return isin;
    }

    public String getText() {
        // return test text only if set
        return TEST_TEXT != null ? TEST_TEXT : text;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Only null is checked here; an unparsable colour string still counts as present and is
     * resolved by the view's fallback colour.
     */
    public boolean hasBackgroundColor() {
        return backgroundColor != null;
    }

    public boolean hasTextColor() {
        return textColor != null;
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, url, isin, backgroundColor, textColor, duration, frequency, isAd, isEnabled);
    }

    public boolean isAd() {
        return isAd;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setAd(boolean ad) {
        isAd = ad;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setIsin(String isin) {
        this.isin = isin;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
