/*
 * Wraps a BondFactsItem with its view type so the figures list can choose the facts cell through
 * the ItemType interface.
 */
package de.jalnora.boersennews.market.bond.detail.figures;

import de.jalnora.boersennews.market.ItemType;
import de.jalnora.boersennews.market.bond.detail.figures.facts.BondFactsItem;

public class BondFiguresType implements ItemType {

    BondFactsItem item;

    int viewType;

    public BondFiguresType(BondFactsItem item, int viewType) {
        this.item = item;
        this.viewType = viewType;
    }

    @Override
    public Object getItem() {
        return this.item;
    }

    @Override
    public int getViewType() {
        return this.viewType;
    }

}
