/*
 * Pairs a SectionTitleItem with a list view type, so a list can choose the binder for a section
 * footer row.
 */
package de.jalnora.boersennews.section;

import de.jalnora.boersennews.market.ItemType;

public class SectionFooterType implements ItemType {

    public SectionTitleItem titleItem;
    public int viewType;

    public SectionFooterType(SectionTitleItem titleItem, int viewType){
        this.titleItem = titleItem;
        this.viewType = viewType;
    }

    @Override
    public Object getItem() {
        return titleItem;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

}
