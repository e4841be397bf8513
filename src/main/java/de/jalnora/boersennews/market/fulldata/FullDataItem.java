/*
 * Serializable description of one full-data entry: the market item, which section to show, the
 * button label and the screen title. FullDataActivity reads it from its intent, and the list cell
 * uses the label.
 */
package de.jalnora.boersennews.market.fulldata;

import de.jalnora.boersennews.market.MarketItem;

import java.io.Serializable;

public class FullDataItem implements Serializable {

    /**
     * Values compared with marketTypeProperty when FullDataActivity picks a fragment: 1 selects
     * base data, 2 selects figures.
     */
    public static final int MARKET_TYPE_PROPERTY_BASEDATA = 1;
    public static final int MARKET_TYPE_PROPERTY_FIGURES = 2;

    MarketItem marketItem;
    int marketTypeProperty;
    /**
     * label is the button text in the list; title becomes the activity title.
     */
    String label, title;

    public FullDataItem() {

    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public int getMarketTypeProperty() {
        return marketTypeProperty;
    }

    public void setMarketTypeProperty(int marketTypeProperty) {
        this.marketTypeProperty = marketTypeProperty;
    }

    public MarketItem getMarketItem() {
        return marketItem;
    }

    public void setMarketItem(MarketItem marketItem) {
        this.marketItem = marketItem;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
