/*
 * Builds the profile page for one commodity. The loaded result is parsed as a JSON string into a
 * detailed CommodityItem by CommodityDetailItemBuilder, starting from the market item passed in.
 * createViewList then assembles three views from that loaded model: a header view, the chart group
 * supplied by the base class, and a history view, added in that order. trackView reports the page
 * with the commodity's short name.
 */
package de.jalnora.boersennews.market.commodity.detail.profile;

import android.os.Bundle;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.chart.ChartViewGroup;
import de.jalnora.boersennews.market.commodity.CommodityItem;
import de.jalnora.boersennews.market.commodity.detail.CommodityDetailItemBuilder;
import de.jalnora.boersennews.market.detail.Detailable;
import de.jalnora.boersennews.market.detail.profile.MarketProfileFragment;
import de.jalnora.boersennews.market.detail.profile.MarketProfileHistoryView;
import de.jalnora.boersennews.market.detail.profile.MarketProfileViewList;
import de.jalnora.boersennews.tracking.TrackingManager;

import java.io.Serializable;

import org.json.JSONObject;

public class CommodityProfileFragment extends MarketProfileFragment {

	public static CommodityProfileFragment newInstance(Detailable marketItem) {
		CommodityProfileFragment fragment = new CommodityProfileFragment();
		
		// Unlike the other commodity fragments, this one only needs a MarketItem, so the cast is
		// to the broader type.
		MarketItem item = (MarketItem) marketItem;
		Bundle bundle = new Bundle();
		bundle.putSerializable("marketItem", item);
		fragment.setArguments(bundle);
		
		return fragment;
	}

	@Override
	public Serializable buildModel(Object result) throws Exception {
		// The result must be a String holding a JSON object; anything else makes the cast or the
		// parser throw, and buildModel passes that exception on.
		JSONObject json = new JSONObject((String)result);
		Serializable item = new CommodityDetailItemBuilder().buildItem(json, marketItem);
		
		return item; 
	}

	@Override
	protected MarketProfileViewList createViewList(Serializable model, ChartViewGroup chartGroup) {
		// Uses the model loaded by the base class rather than the model parameter; it must be a
		// CommodityItem.
		CommodityItem item = (CommodityItem) getLoadedModel();
		
		CommodityProfileBaseView baseView = new CommodityProfileBaseView(getActivity(), item);
		MarketProfileHistoryView historyView = new MarketProfileHistoryView(getActionBarActivity(), item);
		
        MarketProfileViewList adapter = new MarketProfileViewList();
        adapter.add(baseView);
        adapter.add(chartGroup);
        adapter.add(historyView);
        
        return adapter;
	}

	@Override
	public void trackView() {
		TrackingManager tracker = TrackingManager.getInstance(getActivity());
		// String.replace throws NullPointerException for a null replacement, so a missing item or
		// short name falls back to the empty string.
		String shortName = "";
		if(marketItem != null && marketItem.getShortName() != null){
			shortName = marketItem.getShortName();
		}  
		tracker.trackView(getActivity(), getString(R.string.tracking_commodity_detail_profile).replace("%shortname%",shortName), "Redaktion");
	}

	
}
