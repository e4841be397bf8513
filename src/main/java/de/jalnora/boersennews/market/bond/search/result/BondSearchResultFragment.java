/*
 * Lists bond search results by reusing the market news list fragment. The NetworkRequest arrives
 * through the fragment arguments and gets authentication headers attached when the base class asks
 * for a request. Responses go to a search result cache for three hours. The fragment also supplies
 * the title, the empty-state text and icon, and view tracking.
 */
package de.jalnora.boersennews.market.bond.search.result;

import android.os.Bundle;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.news.MarketNewsListFragment;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.tracking.TrackingManager;

import serenity.data.cache.Cache;
import serenity.data.cache.SearchResultCache;
import serenity.network.NetworkRequest;

/**
 * Fragment for displaying the bond search result list.
 */
public class BondSearchResultFragment extends MarketNewsListFragment {

    public NetworkRequest request;

    public static BondSearchResultFragment newInstance(NetworkRequest request) {
        BondSearchResultFragment fragment = new BondSearchResultFragment();
        Bundle args = new Bundle();
        // Stored as Serializable under the key that loadArguments reads back, so the request
        // survives recreation of the fragment.
        args.putSerializable("request", request);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Cache getCache() {
        // Each call builds a new SearchResultCache bound to the current activity.
        return new SearchResultCache(getActivity());
    }

    @Override
    protected void loadArguments() {
        this.request = (NetworkRequest) getArguments().getSerializable("request");
    }

    @Override
    protected void init() {
        super.init();
        setTitle(getString(R.string.search_bond));
    }

    @Override
    protected int getCacheTime() {
        // three hours in seconds
        return 10800;
    }

    @Override
    protected String getEmptyInfoText() {
        return getString(R.string.search_no_result_bonds);
    }

    @Override
    protected int getEmptyInfoIcon() {
        return R.drawable.material_search_black;
    }

    @Override
    public void trackView() {
        TrackingManager.getInstance(getActivity()).trackView(getActivity(), getString(R.string.tracking_bonds_search_results), "Redaktion");
    }

    @Override
    public boolean isTrackable() {
        return true;
    }

    @Override
    public NetworkRequest createNetworkRequest() {
        BoersennewsApi api = new BoersennewsApi(getActivity());
        // The headers are added to the stored request object itself, and that same object is
        // returned, so every call changes the instance held in this field.
        this.request.addHeader("authHash", api.getAuthHash(false));
        this.request.addHeader("idString", api.getIdString(false));
        return this.request;
    }

}
