/*
 * Pairs one ask/bid row with the view type the adapter dispatches on; both are set once and
 * returned unchanged.
 */
package de.jalnora.boersennews.market.quote.askbid;

import de.jalnora.boersennews.market.ItemType;

public class AskBidType implements ItemType {
    AskBidItem item;
    int viewType;

    public AskBidType(AskBidItem item, int viewType) {
        this.item = item;
        this.viewType = viewType;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public Object getItem() {
        return item;
    }
}
