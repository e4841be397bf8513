/*
 * Type picker list; through Addable the builder appends pairs as TypeItem entries.
 */
package de.jalnora.boersennews.market.bond.search;

import java.util.ArrayList;

public class TypeList extends ArrayList<TypeItem> implements Addable {

    @Override
    public void addItem(String key, String value) {
        add(new TypeItem(key, value));
    }
}
