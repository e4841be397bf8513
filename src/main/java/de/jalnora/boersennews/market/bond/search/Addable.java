package de.jalnora.boersennews.market.bond.search;

/**
 * The Interface Addable.
 */
public interface Addable {

    /**
     * Adds the item.
     * 
     * @param key
     *            the key
     * @param value
     *            the value
     */
    void addItem(String key, String value);
}
