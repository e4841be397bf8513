/*
 * Turns the mixed BondFiguresList built by the figures fragment into ItemType entries for the
 * adapter, keeping the same order. The constructor does the whole mapping, so getItemTypes returns
 * the finished list as soon as the mapper is constructed.
 */
package de.jalnora.boersennews.market.bond.detail.figures;

import de.jalnora.boersennews.market.ItemType;
import de.jalnora.boersennews.market.bond.detail.figures.coupon.BondCouponItem;
import de.jalnora.boersennews.market.bond.detail.figures.coupon.BondCouponType;
import de.jalnora.boersennews.market.bond.detail.figures.coupon.BondCouponViewFactory;
import de.jalnora.boersennews.market.bond.detail.figures.facts.BondFactsItem;
import de.jalnora.boersennews.market.bond.detail.figures.facts.BondFactsViewFactory;
import de.jalnora.boersennews.section.SectionTitleItem;
import de.jalnora.boersennews.section.SectionTitleType;
import de.jalnora.boersennews.section.SectionTitleViewFactory;

import java.util.ArrayList;

/**
 * Maps the items of the bond figures section to item types with their view types. Facts items, coupon items and
 * section titles each get their own view type.
 * 
 */
public class BondFiguresMapper {

    /**
     * Filled only by the add methods, each of which appends one entry, so the list order follows
     * the order of those calls.
     */
    ArrayList<ItemType> itemTypes = new ArrayList<ItemType>();

    public ArrayList<ItemType> getItemTypes() {
        return itemTypes;
    }

    public BondFiguresMapper(BondFiguresList bondFundamentalsList) {
        super();

        // Elements are checked in order: facts first, then coupon data, and any remaining element
        // is treated as a section title.
        for (Object detailsItem : bondFundamentalsList) {

            if (detailsItem instanceof BondFactsItem) {

                addFiguresItem((BondFactsItem) detailsItem);

                } else if (detailsItem instanceof BondCouponItem) {

                    addCouponItem((BondCouponItem) detailsItem);

            } else {

                // An element that is neither facts nor coupon data and not a SectionTitleItem
                // throws ClassCastException here, which aborts the mapping.
                addTitle((SectionTitleItem) detailsItem);

            }
        }
    }

    public void addFiguresItem(BondFactsItem bondFactsItem) {
        // Facts items are wrapped in BondFiguresType rather than in a facts-specific type.
        BondFiguresType bondFigureType = new BondFiguresType(bondFactsItem, BondFactsViewFactory.VIEW_TYPE);
        itemTypes.add(bondFigureType);
    }
    
    public void addCouponItem(BondCouponItem bondCouponItem) {
        BondCouponType bondCouponType = new BondCouponType(bondCouponItem, BondCouponViewFactory.VIEW_TYPE);
        itemTypes.add(bondCouponType);
    }

    public void addTitle(SectionTitleItem detailFiguresSectionTitleItem) {
        SectionTitleType detailFiguresSectionTitleType = new SectionTitleType(detailFiguresSectionTitleItem, SectionTitleViewFactory.VIEW_TYPE);
        itemTypes.add(detailFiguresSectionTitleType);
    }
}
