/*
 * Shows the news list for one derivative. newInstance stores the item under "derivativeItem", and
 * loadArguments reads it back. createNetworkRequest then uses the item's instrument id to request
 * its news. When items arrive, the hosting activity gets the first news item, and updateList lets
 * a lazily built PlistaInserter place ads at positions 5 and 15, repeating.
 */
package de.jalnora.boersennews.market.derivative.detail.news;

import android.os.Bundle;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.plista.list.PlistaInserter;
import de.jalnora.boersennews.market.derivative.DerivativeItem;
import de.jalnora.boersennews.market.detail.Detailable;
import de.jalnora.boersennews.market.news.MarketNewsListFragment;
import de.jalnora.boersennews.market.news.MarketNewsListListener;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.news.NewsItem;
import de.jalnora.boersennews.tracking.TrackingManager;

import java.io.Serializable;
import java.util.ArrayList;

import serenity.network.NetworkRequest;

public class DerivativeNewsFragment extends MarketNewsListFragment {

    DerivativeItem derivativeItem;
    PlistaInserter plistaInserter;

    /**
     * The Detailable must really be a DerivativeItem, or the cast throws. The bundle key must
     * match the one loadArguments reads.
     */
    public static DerivativeNewsFragment newInstance(Detailable detailable) {

        DerivativeNewsFragment fragment = new DerivativeNewsFragment();
        DerivativeItem derivativeItem = (DerivativeItem) detailable;

        Bundle arguments = new Bundle();
        arguments.putSerializable("derivativeItem", derivativeItem);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    protected void loadArguments() {
        derivativeItem = (DerivativeItem) getArguments().getSerializable("derivativeItem");
    }

    @Override
    public NetworkRequest createNetworkRequest() {
        // derivativeItem must already be set by loadArguments. Otherwise getInstrumentId is called
        // on null.
        return new BoersennewsApi(getActivity()).createRequestForProfileDerivativeNews(derivativeItem.getInstrumentId());
    }

    @Override
    protected void onNewItems(Serializable newItems) {
        // The hosting activity must implement MarketNewsListListener, or this cast throws
        // ClassCastException.
        super.onNewItems(newItems);
            ((MarketNewsListListener) getActivity()).
                onFirstNewsFound(getViewTypeMapper().getFirstNewsItem());
    }

    @Override
    protected void updateList(Serializable newItems, boolean includeAds) {
        super.updateList(newItems, includeAds);

        // When there is no mapper yet, null is passed on as the first news item.
        NewsItem firstNewsItem = mapper != null? mapper.getFirstNewsItem() : null;
        // The inserter is built on the first update only, so its positions and repeat setting are
        // configured once and reused for later updates.
        if (plistaInserter == null) {
            plistaInserter = new PlistaInserter(getActivity(), getListAdapter());
            plistaInserter.setPositionList(new Integer[] {5, 15});
            plistaInserter.setRepeatAds(true);
        }
        // newItems is cast to a raw ArrayList, so it must be one. Its size is passed as the count
        // of items just added.
        plistaInserter.insertIfNotAdFree(includeAds, firstNewsItem, ((ArrayList)newItems).size());
    }

    @Override
    public void trackView() {
        // The resource's %shortname% placeholder is replaced with the derivative's short name
        // before the view is tracked.
        TrackingManager.getInstance(getActivity()).trackView(getActivity(),
                getString(R.string.tracking_derivative_detail_news).
                        replace("%shortname%",derivativeItem.getShortName()),
                "Redaktion");
    }

    @Override
    public boolean isTrackable() {
        return true;
    }
}
