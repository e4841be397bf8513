/*
 * Chooses the cell factory for a figures view type and lets that factory create the binder.
 */
package de.jalnora.boersennews.market.bond.detail.figures;

import android.view.ViewGroup;

import de.jalnora.boersennews.market.bond.detail.figures.coupon.BondCouponViewFactory;
import de.jalnora.boersennews.market.bond.detail.figures.facts.BondFactsViewFactory;

import serenity.layout.view.list.RecyclerView;

public class BondFiguresViewFactory {

    public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup parent, int viewType) {

        RecyclerView.ViewBinderFactory bondDetailFigureInnerViews = null;

        // Only the facts and coupon view types are matched; any other type leaves the factory
        // null.
        switch (viewType) {

        case BondFactsViewFactory.VIEW_TYPE:
            bondDetailFigureInnerViews = new BondFactsViewFactory();
            break;
            
        case BondCouponViewFactory.VIEW_TYPE:
            bondDetailFigureInnerViews = new BondCouponViewFactory();
            break;

        }

        RecyclerView.ViewBinder viewBinder = null;

        if (bondDetailFigureInnerViews != null) {

            viewBinder = bondDetailFigureInnerViews.onCreateViewBinder(parent, viewType);

            return viewBinder;
        }

        // Reached only for unmatched view types, so null is returned and BondFiguresAdapter falls
        // back to a section title binder.
        return viewBinder;
    }

}
