/*
 * Supplies view binders for the bond figures list: facts and coupon view types get their own
 * cells, and any other type falls back to a section title cell.
 */
package de.jalnora.boersennews.market.bond.detail.figures;

import android.view.ViewGroup;

import de.jalnora.boersennews.section.SectionTitleViewFactory;

import serenity.layout.view.list.RecyclerView;

public class BondFiguresAdapter extends RecyclerView.Adapter {

    @Override
    public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup parent, int viewType) {

        BondFiguresViewFactory bondDetailFigureViews = new BondFiguresViewFactory();

        RecyclerView.ViewBinder viewBinder = bondDetailFigureViews.onCreateViewBinder(parent, viewType);

        // A null binder marks a view type the figures factory does not handle.
        if (viewBinder == null) {

            viewBinder = new SectionTitleViewFactory().onCreateViewBinder(parent, viewType);
        }

        return viewBinder;
    }

}
