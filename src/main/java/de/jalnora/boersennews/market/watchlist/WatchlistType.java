/*
 * Pairs a watchlist item with a view type number and hands both out through the ItemType
 * interface, returning the Watchable unchanged from getItem.
 */
package de.jalnora.boersennews.market.watchlist;

import de.jalnora.boersennews.market.ItemType;

public class WatchlistType implements ItemType {
    Watchable watchable;
    int viewType;

    public WatchlistType(Watchable watchable, int viewType) {
        this.watchable = watchable;
        this.viewType = viewType;
    }

    @Override
    public Object getItem() {
        return watchable;
    }

    @Override
    public int getViewType() {
        return viewType;
    }
}
