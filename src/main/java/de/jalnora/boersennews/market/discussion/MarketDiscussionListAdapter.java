/*
 * Turns a view type into a view binder by creating a new factory on each call, setting that
 * factory's options and then asking it for the binder. It covers the section title, discussion
 * rows, small Plista ads, simple ads and the discussion header. These are the types the fragment
 * uses when it adds items and headers.
 */
package de.jalnora.boersennews.market.discussion;

import android.view.ViewGroup;

import de.jalnora.boersennews.ad.plista.list.PlistaViewFactory;
import de.jalnora.boersennews.ad.simple.SimpleAdViewFactory;
import de.jalnora.boersennews.discussion.article.DiscussionMarketViewHeaderFactory;
import de.jalnora.boersennews.section.SectionTitleViewFactory;

import serenity.layout.view.list.RecyclerView;

public class MarketDiscussionListAdapter extends RecyclerView.Adapter {
    @Override
    public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup parent, int viewType) {
        RecyclerView.ViewBinder viewBinder;

        // Each case must match the VIEW_TYPE constant that callers pass with addItem or setHeader,
        // or that item gets no binder.
        switch (viewType) {
            case SectionTitleViewFactory.VIEW_TYPE:
                SectionTitleViewFactory sectionTitleViewFactory = new SectionTitleViewFactory();
                viewBinder = sectionTitleViewFactory.onCreateViewBinder(parent, viewType);
                break;

            case MarketDiscussionViewFactory.VIEW_TYPE:
                MarketDiscussionViewFactory articleViewFactory = new MarketDiscussionViewFactory();
                // Discussion rows are built with selectable text, and the binder then ignores item
                // clicks, so tapping a row here never opens the profile.
                articleViewFactory.setTextSelectable(true);
                viewBinder = articleViewFactory.onCreateViewBinder(parent, viewType);
                break;

            case PlistaViewFactory.VIEW_TYPE:
                PlistaViewFactory plistaViewFactory = new PlistaViewFactory();
                // Plista ads in this list always use the small layout.
                plistaViewFactory.setIsSmall(true);
                viewBinder = plistaViewFactory.onCreateViewBinder(parent, viewType);
                break;

            case SimpleAdViewFactory.VIEW_TYPE:
                SimpleAdViewFactory simpleAdViewFactory = new SimpleAdViewFactory();
                viewBinder = simpleAdViewFactory.onCreateViewBinder(parent, viewType);
                break;

            // The header type comes from the base adapter, not from a factory constant.
            case HEADER_VIEW_TYPE:
                DiscussionMarketViewHeaderFactory headerFactory = new DiscussionMarketViewHeaderFactory();
                viewBinder = headerFactory.onCreateViewBinder(parent, viewType);
                break;

            // An unknown view type yields a null binder, so a new type must be added here before
            // it is used.
            default:
                viewBinder = null;
                break;
        }
        return viewBinder;
    }
}
