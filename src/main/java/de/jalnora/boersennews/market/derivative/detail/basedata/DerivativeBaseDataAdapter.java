/*
 * Builds the row binder for each view type of the derivative base data list:
 * DerivativeBaseDataViewFactory handles core data and description rows, and any type it returns
 * null for is passed to the section title factory.
 */
package de.jalnora.boersennews.market.derivative.detail.basedata;

import android.view.ViewGroup;

import de.jalnora.boersennews.section.SectionTitleViewFactory;

import serenity.layout.view.list.RecyclerView;

public class DerivativeBaseDataAdapter extends RecyclerView.Adapter {

    @Override
    public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup parent, int viewType) {
        RecyclerView.ViewBinder viewBinder = new DerivativeBaseDataViewFactory()
                .onCreateViewBinder(parent, viewType);

        if (viewBinder == null){
            SectionTitleViewFactory factory = new SectionTitleViewFactory();
            viewBinder = factory.onCreateViewBinder(parent, viewType);
        }

        return viewBinder;
    }
}
