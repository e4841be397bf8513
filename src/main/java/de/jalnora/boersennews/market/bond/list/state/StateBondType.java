/*
 * Pairs a StateBondItem with the view type the list uses to pick its row view. Both are fixed at
 * construction and handed back unchanged by the ItemType getters.
 */
package de.jalnora.boersennews.market.bond.list.state;

import de.jalnora.boersennews.market.ItemType;

public class StateBondType implements ItemType {

    StateBondItem stateItem;
    int viewType;

    public StateBondType(StateBondItem stateItem, int viewType) {
        this.stateItem = stateItem;
        this.viewType = viewType;
    }

    @Override
    public Object getItem() {
        return stateItem;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

}
