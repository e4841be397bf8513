package de.jalnora.boersennews.market;

import de.jalnora.boersennews.market.watchlist.Watchable;

/**
 * Pairs a watchable with its row view type.
 */
public class MarketType implements ItemType {

    Watchable watchable;
    int viewType;

    public MarketType(Watchable watchable, int viewType) {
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
