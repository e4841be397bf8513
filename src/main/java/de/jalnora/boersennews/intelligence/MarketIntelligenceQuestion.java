/*
 * Holds the text and time string of one question; the fields are package-private so the Parcelable
 * wrapper beside it can access them directly.
 */
package de.jalnora.boersennews.intelligence;

import java.util.Objects;

import org.parceler.Parcel;

/**
 * Question of a market intelligence item
 */
@Parcel
public class MarketIntelligenceQuestion {
    String text;
    String time;

    public String getText() {
        return text;
    }

    public String getTime() {
        return time;
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, time);
    }
}
