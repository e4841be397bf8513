/*
 * Shows the discussion thread for one commodity on its detail screen, on top of the shared market
 * discussion list. newInstance puts the commodity into the arguments. createNetworkRequest asks
 * the API either for the first page or, when loading more, for a page keyed by the id of the last
 * discussion entry already shown. Each updateList lets the base class apply the page and then has
 * one Plista inserter add ads to the adapter.
 */
package de.jalnora.boersennews.market.commodity.detail.discussion;

import android.os.Bundle;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.plista.list.PlistaInserter;
import de.jalnora.boersennews.list.ItemFinder;
import de.jalnora.boersennews.market.commodity.CommodityItem;
import de.jalnora.boersennews.market.detail.Detailable;
import de.jalnora.boersennews.market.discussion.MarketDiscussionItem;
import de.jalnora.boersennews.market.discussion.MarketDiscussionListFragment;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.tracking.TrackingManager;

import java.io.Serializable;
import java.util.ArrayList;

import serenity.network.NetworkRequest;

public class CommodityDiscussionListFragment extends MarketDiscussionListFragment {

	public static CommodityDiscussionListFragment newInstance(Detailable marketItem) {
		CommodityDiscussionListFragment fragment = new CommodityDiscussionListFragment();
		
		// The cast throws ClassCastException unless the caller passes a CommodityItem.
		CommodityItem commodityItem = (CommodityItem) marketItem;
		Bundle bundle = new Bundle();
		bundle.putSerializable("marketItem", commodityItem);
		fragment.setArguments(bundle);
		
		return fragment;
	}	
	
	public CommodityDiscussionListFragment() {
		super();
	}
	
	/**
	 * Null until the first updateList creates it, then reused, so its ad positions are configured
	 * only once.
	 */
	PlistaInserter plistaInserter;
	
	@Override
	public NetworkRequest createNetworkRequest(boolean loadMore) {
		BoersennewsApi api = new BoersennewsApi(getActivity());
		CommodityItem commodityItem = (CommodityItem) getMarketItem();
		
		if (loadMore) {
			ItemFinder finder = new ItemFinder();
            // Plista ad rows sit in the adapter's data set, so the last row may be an ad; skipping
            // them yields the last discussion item, whose id is sent with the load-more request.
            MarketDiscussionItem lastItem = (MarketDiscussionItem) finder.getLastItemNotPlista(getListAdapter().getDataSet());
            int lastId = lastItem.getId();
            
			return api.createRequestForDiscussionByNotationId(commodityItem.getInstrumentType(), commodityItem.getNotationId(), lastId);
		} else {
			return api.createRequestForDiscussionByNotationId(commodityItem.getInstrumentType(), commodityItem.getNotationId());
		}
	}

	@Override
	protected void updateList(Serializable model, boolean loadMore) {
	    super.updateList(model, loadMore);
	    if (plistaInserter == null) {
            plistaInserter = new PlistaInserter(getActivity(), getListAdapter());
            plistaInserter.setPositionList(new Integer[]{5,15});
            plistaInserter.setRepeatAds(true);
        }
        
        // Only the size of the received page is needed, and it is handed to the inserter after the
        // base class has added the page to the adapter.
        ArrayList<MarketDiscussionItem> modelList = (ArrayList<MarketDiscussionItem>) model;
        plistaInserter.insertIfNotAdFree(loadMore, null, modelList.size());
	  }
	
	@Override
	public void trackView() {
		    TrackingManager tracker = TrackingManager.getInstance(getActivity());
	    	// The tracking string holds a %shortname% placeholder that is swapped for the
	    	// commodity's short name.
	    	tracker.trackView(getActivity(), getString(R.string.tracking_commodity_detail_discussion).
	    			replace("%shortname%", getMarketItem().getShortName()), "User", TrackingManager.IOL_PANEL);
	}
}
