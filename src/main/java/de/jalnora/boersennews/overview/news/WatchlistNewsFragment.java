/*
 * Lists news for the user's watchlist and mixes Plista ad items into it after each update. The
 * request normally targets the watchlist news endpoint. If the activity intent carries
 * hasMultipleNews with an apiLink, the request goes to that link instead, after the watchlist news
 * caches are cleared. After the parent class updates the list, one lazily created PlistaInserter,
 * kept across loads, places ads using the first news item the mapper reports and the size of the
 * loaded batch.
 */
package de.jalnora.boersennews.overview.news;

import android.os.Bundle;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.plista.list.PlistaInserter;
import de.jalnora.boersennews.market.news.MarketNewsListFragment;
import de.jalnora.boersennews.market.watchlist.WatchlistNewsManager;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.news.NewsItem;
import de.jalnora.boersennews.tracking.TrackingManager;

import java.io.Serializable;
import java.util.ArrayList;

import serenity.network.NetworkRequest;

/**
 * Our watchlist news fragment extends from {@link MarketNewsListFragment} which implements a recyclerviews and create the
 * appropriated  http request to retrieve data from the watchlist endpoints.
 * The content consists of {@link NewsItem}
 */
public class WatchlistNewsFragment extends MarketNewsListFragment {
    PlistaInserter plistaInserter;

    public void WatchlistNewsFragment() {}

    /**
     * Creates a new instance of this fragment.
     *
     * @return the fragment instance
     */
    public static WatchlistNewsFragment newInstance() {
        return new WatchlistNewsFragment();
    }

    @Override
    public boolean isTrackable() {
        return true;
    }

    @Override
    public void trackView() {
        TrackingManager.getInstance(getActivity()).trackView(getActivity(), getString(R.string.tracking_overview_news), "Redaktion");
    }

    @Override
    public NetworkRequest createNetworkRequest() {
        BoersennewsApi api = new BoersennewsApi(getActivity());
        // Extras come from the hosting activity's intent and are read again on each request.
        Bundle bundle = getActivity().getIntent().getExtras();

        if (bundle != null) {
            boolean hasMultipleNews = bundle.getBoolean("hasMultipleNews");
            String apiLink = bundle.getString("apiLink");

            if (hasMultipleNews && apiLink != null) {
                // clear watchlist news manager cache
                WatchlistNewsManager manager = new WatchlistNewsManager(getActivity());
                // Clearing happens only on the link path; the default path leaves the caches as
                // they are.
                manager.clearCaches();

                return api.createRequestByApiLink(apiLink);
            }
        }

        return api.createRequestForWatchlistNews();
    }

    @Override
    protected void updateList(Serializable model, boolean isLoadMore) {
        super.updateList(model, isLoadMore);

        NewsItem firstInsertedNewsItem = null;

        // When mapper is null, the inserter receives null as the first news item.
        if (mapper != null) {
            firstInsertedNewsItem = mapper.getFirstNewsItem();
        }

        // Created once and reused for later loads, so positions 5 and 15 and repeating are set
        // only at creation.
        if (plistaInserter == null) {
            plistaInserter = new PlistaInserter(getActivity(), getListAdapter());
            plistaInserter.setPositionList(new Integer[]{5, 15});
            plistaInserter.setRepeatAds(true);
        }

        // The model is cast to a raw ArrayList only to read its size, the number of items in this
        // batch.
        plistaInserter.insertIfNotAdFree(isLoadMore, firstInsertedNewsItem, ((ArrayList) model).size());
    }

    @Override
    protected String getEmptyInfoText() {
        return getString(R.string.no_watchlist_news);
    }

    @Override
    protected int getEmptyInfoIcon() {
        return R.drawable.material_news_black;
    }
}
