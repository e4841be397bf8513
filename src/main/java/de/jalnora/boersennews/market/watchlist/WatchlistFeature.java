/*
 * Holds the id and name of one watchlist feature. Its package-private fields are set by the
 * generated parcel code and by field-based readers, and hashCode covers both.
 */
package de.jalnora.boersennews.market.watchlist;

import java.util.Objects;

import org.parceler.Parcel;

/**
 * A feature switched on for a watchlist ("home", "widget" or "watch"), with the id the server
 * needs to switch it off again.
 */
@Parcel
public class WatchlistFeature {

    int id;

    String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name);
    }

}
