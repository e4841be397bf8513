/*
 * Pairs a BondItem with the view type the list uses to pick its row view. Both are fixed at
 * construction and returned unchanged by the ItemType getters.
 */
package de.jalnora.boersennews.market.bond.list.revenue;

import de.jalnora.boersennews.market.ItemType;
import de.jalnora.boersennews.market.bond.BondItem;

public class RevenueBondType implements ItemType {

    BondItem item;
    int viewType;

    public RevenueBondType(BondItem item, int viewType) {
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
