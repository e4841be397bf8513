/*
 * Pairs a SectionTitleItem from the parent section package with a list view type, so a list can
 * choose the binder for a footer row.
 */
package de.jalnora.boersennews.section.Plista;

import de.jalnora.boersennews.market.ItemType;
import de.jalnora.boersennews.section.SectionTitleItem;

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
