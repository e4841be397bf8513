/*
 * Pairs a BondEmissionItem with the view type the list uses to choose its cell, and returns both
 * through the ItemType interface.
 */
package de.jalnora.boersennews.market.bond.detail.basedata.emission;

import de.jalnora.boersennews.market.ItemType;

public class BondEmissionType implements ItemType {

    BondEmissionItem emissionItem;

    int viewType;

    public BondEmissionType(BondEmissionItem emissionItem, int viewType) {
        this.emissionItem = emissionItem;
        this.viewType = viewType;
    }

    @Override
    public Object getItem() {
        return this.emissionItem;
    }

    @Override
    public int getViewType() {
        return this.viewType;
    }

}
