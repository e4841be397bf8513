/*
 * Currency picker list; through Addable the builder appends key/value pairs as CurrencyItem
 * entries.
 */
package de.jalnora.boersennews.market.bond.search;

import java.util.ArrayList;

public class CurrencyList extends ArrayList<CurrencyItem> implements Addable {
    @Override
    public void addItem(String key, String value) {
        this.add(new CurrencyItem(key, value));
    }
}
