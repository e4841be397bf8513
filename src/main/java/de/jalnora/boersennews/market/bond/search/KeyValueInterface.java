/*
 * Key/value pair of a picker entry: the value is shown, the key is sent.
 */
package de.jalnora.boersennews.market.bond.search;

public interface KeyValueInterface {
    public String getKey();

    public String getValue();

    public void setValue(String value);

    public void setKey(String key);
}
