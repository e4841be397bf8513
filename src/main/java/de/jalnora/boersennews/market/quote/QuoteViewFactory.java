/*
 * Selects the ask/bid or exchange row factory by view type and lets it build the binder.
 */
package de.jalnora.boersennews.market.quote;

import android.view.ViewGroup;

import de.jalnora.boersennews.market.quote.askbid.AskBidViewFactory;
import de.jalnora.boersennews.market.quote.exchange.QuoteExchangeViewFactory;

import serenity.layout.view.list.RecyclerView;

public class QuoteViewFactory {

    public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup parent, int viewType) {

        RecyclerView.ViewBinderFactory viewBinderFactory = null;

        switch (viewType) {
            case AskBidViewFactory.VIEW_TYPE:
                viewBinderFactory = new AskBidViewFactory();
                break;

            case QuoteExchangeViewFactory.VIEW_TYPE:
                viewBinderFactory = new QuoteExchangeViewFactory();
                break;

            // Any other type gives null, so the caller can try another factory.
            default:
                viewBinderFactory = null;
        }

        // No factory is built when the type is unmatched; a matched factory receives the same
        // parent and type.
        return viewBinderFactory != null ? viewBinderFactory.onCreateViewBinder(parent, viewType) : null;
    }
}
