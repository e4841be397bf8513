/*
 * Serializable model for one shareholder section: a heading plus a KeyValueList whose keys are
 * holder names and whose values are their percentages. StockShareHolderItemBuilder fills it and
 * StockShareHolderViewFactory renders it.
 */
package de.jalnora.boersennews.market.stock.detail.basedata.shareHolder;

import java.io.Serializable;

import serenity.data.KeyValueList;

public class StockShareHolderItem implements Serializable
{

    public String title;
    public KeyValueList shareHolderList = new KeyValueList();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public KeyValueList getShareHolderList() {
        return shareHolderList;
    }

    public void setShareHolderList(KeyValueList shareHolderList) {
        this.shareHolderList = shareHolderList;
    }

}
