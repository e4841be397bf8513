/*
 * Wraps a SimpleAdItem as an AutoCompleteItem so a simple ad can appear among autocomplete
 * entries; the item is held by reference and can be swapped through the setter.
 */
package de.jalnora.boersennews.ad.simple;

import java.io.Serializable;

import serenity.layout.view.autocomplete.AutoCompleteItem;

public class SimpleAdAutoCompleteWrapper extends AutoCompleteItem implements Serializable {

    SimpleAdItem simpleAdItem;

    public SimpleAdAutoCompleteWrapper(SimpleAdItem simpleAdItem) {
        this.simpleAdItem = simpleAdItem;
    }

    public SimpleAdItem getSimpleAdItem() {
        return simpleAdItem;
    }

    public void setSimpleAdItem(SimpleAdItem simpleAdItem) {
        this.simpleAdItem = simpleAdItem;
    }
}
