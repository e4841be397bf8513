/*
 * Wraps one PlistaItem with the view type given at construction, so a list adapter can hold it as
 * a row.
 */
package de.jalnora.boersennews.ad.plista;

import de.jalnora.boersennews.market.ItemType;

public class PlistaType implements ItemType {

    int viewType;
    PlistaItem plistaItem;

    public PlistaType(PlistaItem item, int viewType) {
        this.plistaItem = item;
        this.viewType = viewType;
    }

    @Override
    public Object getItem() {
        return this.plistaItem;
    }

    @Override
    public int getViewType() {
        return this.viewType;
    }
}
