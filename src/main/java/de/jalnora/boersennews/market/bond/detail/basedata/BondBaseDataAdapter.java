/*
 * List adapter for the bond base-data screen. It asks the bond base-data view factory for a binder
 * first and uses the section-title factory only when that returns null.
 */
package de.jalnora.boersennews.market.bond.detail.basedata;

import android.view.ViewGroup;

import de.jalnora.boersennews.section.SectionTitleViewFactory;

import serenity.layout.view.list.RecyclerView;

public class BondBaseDataAdapter extends RecyclerView.Adapter {

    @Override
    public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup parent, int viewType) {

        RecyclerView.ViewBinder viewBinder = new BondBaseDataViewFactory().onCreateViewBinder(parent, viewType);
        // Null here means the view type is neither core data nor emission; the only other type the
        // mapper produces is a section title.
        if (viewBinder == null) {
            viewBinder = new SectionTitleViewFactory().onCreateViewBinder(parent, viewType);
        }

        return viewBinder;
    }

}
