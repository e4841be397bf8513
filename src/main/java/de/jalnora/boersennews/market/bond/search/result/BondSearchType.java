/*
 * Pairs a BondItem with a list view type so an adapter can pick the row layout through ItemType;
 * both values are fixed at construction.
 */
package de.jalnora.boersennews.market.bond.search.result;

import de.jalnora.boersennews.market.ItemType;
import de.jalnora.boersennews.market.bond.BondItem;

/**
 * Data structure for bond search type
 */
public class BondSearchType implements ItemType {

    BondItem item;
    int viewType;

    public BondSearchType(BondItem item, int viewType) {
        this.item = item;
        this.viewType = viewType;
    }

    @Override
    public Object getItem() {
        return item;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

}
