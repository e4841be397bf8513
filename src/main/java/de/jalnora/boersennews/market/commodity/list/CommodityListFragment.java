/*
 * Master list of commodities. init sets the master title, and createNetworkRequest loads the
 * commodity overview. Each batch of new items reports its first news item to the hosting activity.
 * Once the network loader holds a model, updateList also adds a Plista widget to the adapter. The
 * activity must implement MarketNewsListListener.
 */
package de.jalnora.boersennews.market.commodity.list;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.plista.list.widget.PlistaWidgetManager;
import de.jalnora.boersennews.market.news.MarketNewsListFragment;
import de.jalnora.boersennews.market.news.MarketNewsListListener;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.tracking.TrackingManager;

import java.io.Serializable;

import serenity.network.NetworkRequest;

public class CommodityListFragment extends MarketNewsListFragment {

	public static CommodityListFragment newInstance() {
		return new CommodityListFragment();
	}	
	
	@Override
	protected void init() {
		getMasterDetailActivity().setMasterTitle(getString(R.string.commodities));
	}

	@Override
	public NetworkRequest createNetworkRequest() {
		BoersennewsApi api = new BoersennewsApi(getActivity());
		return api.createRequestForCommodityOverview();
	}


	@Override
    protected void onNewItems(Serializable model) {
        super.onNewItems(model);
        ((MarketNewsListListener)getActivity()).onFirstNewsFound(getViewTypeMapper().getFirstNewsItem());
    }
    
    @Override
	public void trackView() {
        TrackingManager tracker = TrackingManager.getInstance(getActivity());
		tracker.trackView(getActivity(), getString(R.string.tracking_commodities), "Redaktion");
	}
    
    @Override
    protected void updateList(Serializable model, boolean loadMore) {
    	super.updateList(model, loadMore);
    	
    	// Skips the widget while no model has been loaded yet.
    	if (getNetworkLoader().hasModel()) {
    		// no news item is passed, so only the widget is added
    		PlistaWidgetManager widgetManager = new PlistaWidgetManager(getActivity(), getListAdapter());
    		widgetManager.addWidget(null);
    	}
    }
    
    @Override
	public boolean isTrackable() {
		return true;
	}
}
