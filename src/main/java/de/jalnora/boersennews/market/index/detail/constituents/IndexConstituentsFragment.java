/*
 * Lists the constituents of one index by reusing the market news list machinery with a different
 * network request, an empty-list text and a tracking id. newInstance stores the IndexItem in the
 * arguments, and loadArguments restores it. createNetworkRequest and trackView then depend on that
 * restored item.
 */
package de.jalnora.boersennews.market.index.detail.constituents;

import android.os.Bundle;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.detail.Detailable;
import de.jalnora.boersennews.market.index.IndexItem;
import de.jalnora.boersennews.market.news.MarketNewsListFragment;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.tracking.TrackingManager;

import serenity.network.NetworkRequest;

public class IndexConstituentsFragment extends MarketNewsListFragment {
    IndexItem indexItem;

    /**
     * Although the parameter is typed as Detailable, it must be an IndexItem, or the cast throws a
     * ClassCastException.
     */
    public static IndexConstituentsFragment newInstance(Detailable indexItem) {
        IndexConstituentsFragment fragment = new IndexConstituentsFragment();
        IndexItem newIndexItem = (IndexItem) indexItem;
        Bundle bundle = new Bundle();
        bundle.putSerializable("indexItem", newIndexItem);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void loadArguments() {
        indexItem = (IndexItem) getArguments().getSerializable("indexItem");
    }

    @Override
    public NetworkRequest createNetworkRequest() {
        // Constituents are fetched by the index's notation id.
        return new BoersennewsApi(getActivity()).createRequestForIndexConstituents(indexItem.getNotationId());
    }

    @Override
    protected String getEmptyInfoText() {
        return getString(R.string.no_constituents);
    }

    @Override
    public void trackView() {
        // The "%shortname%" placeholder in the tracking string is replaced by the index's short
        // name. For a template such as "index/%shortname%/constituents" and a short name of "ABC",
        // the result is "index/ABC/constituents".
        String id = getString(R.string.tracking_index_detail_constituents).replace("%shortname%",
                indexItem.getShortName());
        TrackingManager.getInstance(getActivity()).trackView(getActivity(), id, "Redaktion");
    }

    @Override
    public boolean isTrackable() {
        return true;
    }

}
