package de.jalnora.boersennews.market.bond.list.emission;

import de.jalnora.boersennews.market.ItemType;
import de.jalnora.boersennews.market.bond.BondItem;

/** Implementation of {@link ItemType} that pairs an emission bond item with its view type. */
public class EmissionBondType implements ItemType {

    BondItem emissionItem;
    int viewType;

    /**
     * The constructor parameter is the bond item itself.
     */
    public EmissionBondType(BondItem emissionItem, int viewType) {
        this.emissionItem = emissionItem;
        this.viewType = viewType;
    }

    @Override
    public Object getItem() {
        // Returns the bond item, not a date.
        return emissionItem;
    }

    @Override
    public int getViewType() {
        return viewType;
    }
}
