/*
 * Plain data holder. Its package-private fields let the generated Event$$Parcelable read and set
 * date and name directly, and hashCode covers both of them.
 */
package de.jalnora.boersennews.market.stock.basedata;

import java.util.Objects;

import org.parceler.Parcel;

/**
 * A company event (general meeting, figures, dividend...) with its date and name.
 */
@Parcel
public class Event {

    String date;

    String name;

    public String getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        return Objects.hash(date, name);
    }

}
