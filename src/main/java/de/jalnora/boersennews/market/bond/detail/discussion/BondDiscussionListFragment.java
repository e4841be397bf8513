/*
 * Lists the discussion posts of one bond and mixes ads into them. newInstance stores the bond in
 * the fragment arguments. createNetworkRequest asks the API either for the first page or, when
 * paging, for posts after the last real post. updateList lets the base class add each page and
 * then places ads, and trackView reports the screen with the bond's short name.
 */
package de.jalnora.boersennews.market.bond.detail.discussion;

import android.os.Bundle;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.plista.list.PlistaInserter;
import de.jalnora.boersennews.list.ItemFinder;
import de.jalnora.boersennews.market.bond.BondItem;
import de.jalnora.boersennews.market.detail.Detailable;
import de.jalnora.boersennews.market.discussion.MarketDiscussionItem;
import de.jalnora.boersennews.market.discussion.MarketDiscussionListFragment;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.tracking.TrackingManager;

import java.io.Serializable;
import java.util.ArrayList;

import serenity.network.NetworkRequest;

public class BondDiscussionListFragment extends MarketDiscussionListFragment {

    /**
     * Created lazily on the first updateList call and kept for all later pages.
     */
    PlistaInserter plistaInserter;

    public static BondDiscussionListFragment newInstance(Detailable detailable) {

        BondDiscussionListFragment discussionsFragment = new BondDiscussionListFragment();

        // The cast requires a BondItem; any other Detailable throws ClassCastException here.
        BondItem bond = (BondItem) detailable;

        Bundle args = new Bundle();
        args.putSerializable("marketItem", bond);

        discussionsFragment.setArguments(args);

        return discussionsFragment;
    }

    @Override
    public NetworkRequest createNetworkRequest(boolean loadNextPage) {

        BoersennewsApi bondsWebApi = new BoersennewsApi(getActivity());

        BondItem bond = (BondItem) getMarketItem();

        NetworkRequest networkRequest = null;

        if (loadNextPage) {

            ItemFinder itemsFinder = new ItemFinder();

            // Ads share the adapter's data set with the posts, so the paging cursor is taken from
            // the last item that is not a Plista ad.
            MarketDiscussionItem lastItem = (MarketDiscussionItem) itemsFinder.getLastItemNotPlista(getListAdapter()
                    .getDataSet());

            networkRequest = bondsWebApi.createRequestForDiscussionByInstrumentId(bond.getInstrumentType(), bond.getInstrumentId(), lastItem.getId());

        } else {

            networkRequest = bondsWebApi.createRequestForDiscussionByInstrumentId(bond.getInstrumentType(), bond.getInstrumentId());
        }

        return networkRequest;
    }

    @Override
    protected void updateList(Serializable serializable, boolean loadNextPage) {
        super.updateList(serializable, loadNextPage);

        if (plistaInserter == null) {
            plistaInserter = new PlistaInserter(getActivity(), getListAdapter());
            plistaInserter.setPositionList(new Integer[] { 5, 15 });
            plistaInserter.setRepeatAds(true);
        }

        // The count passed is the size of the response page, which must be an ArrayList for this
        // cast.
        plistaInserter.insertIfNotAdFree(loadNextPage, null, ((ArrayList<?>) serializable).size());
    }

    @Override
    public void trackView() {

    	String trackingLabelTemplate = getString(R.string.tracking_bond_detail_discussion);

    	// Fills the %shortname% placeholder of the tracking label.
    	String label = trackingLabelTemplate.replace("%shortname%", getMarketItem().getShortName());

    	TrackingManager
    	.getInstance(getActivity())
    	.trackView(getActivity(), label, "User", TrackingManager.IOL_PANEL);
    }

}
