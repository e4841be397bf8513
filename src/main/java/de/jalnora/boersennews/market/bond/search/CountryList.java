/*
 * Country picker list; through Addable the builder appends key/value pairs as CountryItem entries.
 */
package de.jalnora.boersennews.market.bond.search;

import java.util.ArrayList;

public class CountryList extends ArrayList<CountryItem> implements Addable {

    @Override
    public void addItem(String key, String value) {
        this.add(new CountryItem(key, value));
    }
}
