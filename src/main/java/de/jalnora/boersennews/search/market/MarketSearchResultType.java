/*
 * Wraps a market search result item with its view type, so a list can pick the binder that draws
 * the row.
 */
package de.jalnora.boersennews.search.market;

import de.jalnora.boersennews.market.ItemType;

public class MarketSearchResultType implements ItemType {

    public MarketSearchResultItem item;
    public int viewType;

    public MarketSearchResultType(MarketSearchResultItem item, int viewType){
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
