/*
 * Pairs one QuoteExchangeItem with a view type number behind the ItemType interface, so
 * getViewType can select the cell layout and getItem supplies the data bound into it.
 */
package de.jalnora.boersennews.market.quote.exchange;

import de.jalnora.boersennews.market.ItemType;

/**
 * Object holding a exchange quote item with view type.
 *
 */
public class QuoteExchangeType implements ItemType {

    QuoteExchangeItem item;
    int viewType;

    public QuoteExchangeType(QuoteExchangeItem item, int viewType) {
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
