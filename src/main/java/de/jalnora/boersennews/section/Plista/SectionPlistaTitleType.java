/*
 * Pairs a SectionPlistaTitleItem with a list view type, so a list can choose which binder draws
 * the section title row.
 */
package de.jalnora.boersennews.section.Plista;

import de.jalnora.boersennews.market.ItemType;

public class SectionPlistaTitleType implements ItemType {

    public SectionPlistaTitleItem titleItem;
    public int viewType;

    public SectionPlistaTitleType(SectionPlistaTitleItem titleItem, int viewType){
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
