/*
 * Serializable model for one share-split section: a title and a KeyValueList mapping split-date
 * strings to split ratios. StockShareSplitsItemBuilder fills it and StockShareSplitViewFactory
 * shows it.
 */
package de.jalnora.boersennews.market.stock.detail.basedata.shareSplit;

import java.io.Serializable;

import serenity.data.KeyValueList;

public class StockShareSplitItem implements Serializable
{

    private String title = null;
    private KeyValueList shareSplitList = new KeyValueList();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public KeyValueList getShareSplitList() {
        return shareSplitList;
    }

    public void setShareSplitList(KeyValueList shareSplitList) {
        this.shareSplitList = shareSplitList;
    }
}
