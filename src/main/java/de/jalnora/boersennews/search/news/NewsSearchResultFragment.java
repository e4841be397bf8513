/*
 * Lists news that matches a search query, as the news tab of the search results. The query comes
 * in through the arguments and goes into a news-search request. Results are cached in a search
 * result cache for three hours. When items arrive, the first news item is reported to the host
 * activity.
 */
package de.jalnora.boersennews.search.news;

import android.os.Bundle;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.news.MarketNewsListFragment;
import de.jalnora.boersennews.market.news.MarketNewsListListener;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.tracking.TrackingManager;

import java.io.Serializable;

import serenity.data.cache.Cache;
import serenity.data.cache.SearchResultCache;
import serenity.network.NetworkRequest;

public class NewsSearchResultFragment extends MarketNewsListFragment {
    public String query;

    public static String BUNDLE_KEY_QUERY = "query";

    public static NewsSearchResultFragment newInstance(String query) {
        NewsSearchResultFragment newsSearchResultFragment = new NewsSearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_QUERY, query);
        newsSearchResultFragment.setArguments(bundle);
        return newsSearchResultFragment;
    }

    @Override
    protected Cache getCache() {
        // A new SearchResultCache wrapper is created for the current activity on each call.
        return new SearchResultCache(getActivity());
    }

    @Override
    protected void loadArguments() {
        // Reads only the query. This override does not call the superclass version.
        query = getArguments().getString(BUNDLE_KEY_QUERY);
    }

    @Override
    protected String getEmptyInfoText() {
        return getString(R.string.search_no_result_news);
    }

    @Override
    protected int getEmptyInfoIcon() {
        return R.drawable.material_search_black;
    }

    @Override
    public NetworkRequest createNetworkRequest() {
        // The request uses the query read in loadArguments, so arguments must be loaded before it
        // is built.
        return new BoersennewsApi(getActivity()).createRequestForNewsSearch(query);
    }

    @Override
    protected void onNewItems(Serializable data) {
        super.onNewItems(data);
        // The host activity must implement MarketNewsListListener, or this cast throws
        // ClassCastException.
        MarketNewsListListener listener = ((MarketNewsListListener) getActivity());
        listener.onFirstNewsFound(getViewTypeMapper().getFirstNewsItem());
    }

    @Override
    public void trackView() {
        // Puts the query in place of the "%query%" placeholder in the tracking string; for a query
        // "DAX", each "%query%" becomes "DAX". The query must be non-null here, since
        // String.replace throws on a null replacement.
        TrackingManager.getInstance(getActivity()).trackView(getActivity(),getString(R.string.tracking_search_result_news).replace("%query%", query), "Redaktion");

    }

    @Override
    protected int getCacheTime() {
        // 3 * 60 * 60 gives 10800.
        return 3 * 60 * 60; //3 hrs
    }

    @Override
    public boolean isTrackable() {
        return true;
    }

}
