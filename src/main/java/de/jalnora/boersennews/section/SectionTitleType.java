/*
 * Pairs a SectionTitleItem with a list view type, so a list can choose which binder draws the
 * section header row.
 */
package de.jalnora.boersennews.section;

import de.jalnora.boersennews.market.ItemType;

public class SectionTitleType implements ItemType {

    public SectionTitleItem titleItem;
    public int viewType;

    public SectionTitleType(SectionTitleItem titleItem, int viewType){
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
