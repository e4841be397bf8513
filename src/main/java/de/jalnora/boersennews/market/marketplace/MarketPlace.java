/*
 * Holds an exchange's id and name. They are set by create, or directly by Parceler-generated
 * parcel code, which is why the fields are package-private.
 */
package de.jalnora.boersennews.market.marketplace;

import java.util.Objects;

import org.parceler.Parcel;

/**
 * A market place (exchange) a quote comes from. The id 0 stands for the latest quote of any
 * market place.
 */
@Parcel
public class MarketPlace {

    int id;

    String name;

    /**
     * Static factory, used because the class keeps only the implicit no-argument constructor,
     * which parcel reading also needs.
     */
    public static MarketPlace create(int id, String name) {
        MarketPlace marketPlace = new MarketPlace();
        marketPlace.id = id;
        marketPlace.name = name;
        return marketPlace;
    }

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
