/*
 * Holds the id and text of one answer; the fields are package-private, so the Parcelable wrapper
 * in this package reads and writes them directly.
 */
package de.jalnora.boersennews.intelligence;

import java.util.Objects;

import org.parceler.Parcel;

/**
 * Answer of a market intelligence item
 */
@Parcel
public class MarketIntelligenceAnswer {
    int id;
    String text;

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, text);
    }
}
