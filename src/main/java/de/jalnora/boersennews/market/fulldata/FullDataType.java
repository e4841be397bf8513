/*
 * Pairs a FullDataItem with the view type that decides which view binder displays it in the list.
 */
package de.jalnora.boersennews.market.fulldata;

import de.jalnora.boersennews.market.ItemType;

public class FullDataType implements ItemType {

    public FullDataType(FullDataItem item, int viewType) {
        this.item = item;
        this.viewType = viewType;
    }

    public FullDataItem item;
    public int viewType;

    @Override
    public Object getItem() {
        return item;
    }

    @Override
    public int getViewType() {
        return viewType;
    }
}
