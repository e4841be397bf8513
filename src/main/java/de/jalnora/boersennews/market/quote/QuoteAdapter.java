/*
 * Creates row binders for the quote list, trying the ask/bid and exchange factory before the
 * section-title factory.
 */
package de.jalnora.boersennews.market.quote;

import android.view.ViewGroup;

import de.jalnora.boersennews.section.SectionTitleViewFactory;

import serenity.layout.view.list.RecyclerView;

public class QuoteAdapter extends RecyclerView.Adapter {

    @Override
    public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup parent, int viewType) {

        RecyclerView.ViewBinder viewBinder = new QuoteViewFactory().onCreateViewBinder(parent, viewType);

        // Null means the view type is neither ask/bid nor exchange.
        if (viewBinder == null) {
            viewBinder = new SectionTitleViewFactory().onCreateViewBinder(parent, viewType);
        }

        return viewBinder;
    }
}
