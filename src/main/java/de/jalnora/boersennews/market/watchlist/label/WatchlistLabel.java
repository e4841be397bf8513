/*
 * Holds a watchlist label's id, name and hex color, plus two permission flags. Being Serializable,
 * it can be put whole into a Bundle or Intent.
 */
package de.jalnora.boersennews.market.watchlist.label;

import java.io.Serializable;

/**
 * A label the user sorts watchlist entries under: its id, name, color as hex string, and whether
 * the user may edit or delete it.
 */
public class WatchlistLabel implements Serializable {

    int id;

    String name;

    String color;

    boolean editable;

    boolean deletable;

    /**
     * Sets only id, name and color; editable and deletable keep their default false, so isEditable
     * and isDeletable return false for labels built here.
     */
    public static WatchlistLabel with(int id, String name, String color) {
        WatchlistLabel label = new WatchlistLabel();
        label.id = id;
        label.name = name;
        label.color = color;
        return label;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isDeletable() {
        return deletable;
    }

}
