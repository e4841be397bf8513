/*
 * Lists news about one commodity on its detail screen. newInstance stores the commodity under
 * "commodityItem", and loadArguments reads it back from that same key into a field.
 * createNetworkRequest and trackView both depend on that field. When items arrive, the first news
 * item is reported to the hosting activity, and updateList has a lazily built Plista inserter
 * place ads around that first item.
 */
package de.jalnora.boersennews.market.commodity.detail.news;

import android.os.Bundle;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.plista.list.PlistaInserter;
import de.jalnora.boersennews.market.commodity.CommodityItem;
import de.jalnora.boersennews.market.detail.Detailable;
import de.jalnora.boersennews.market.news.MarketNewsListFragment;
import de.jalnora.boersennews.market.news.MarketNewsListListener;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.news.NewsItem;
import de.jalnora.boersennews.tracking.TrackingManager;

import java.io.Serializable;
import java.util.ArrayList;

import serenity.network.NetworkRequest;

public class CommodityNewsFragment extends MarketNewsListFragment {

	public static CommodityNewsFragment newInstance(Detailable marketItem) {
		CommodityNewsFragment fragment = new CommodityNewsFragment();

		CommodityItem commodityItem = (CommodityItem) marketItem;
		Bundle bundle = new Bundle();
		bundle.putSerializable("commodityItem", commodityItem);
		fragment.setArguments(bundle);

		return fragment;
	}

	/**
	 * Stays null until loadArguments runs, so createNetworkRequest and trackView must not be
	 * called before it.
	 */
	CommodityItem commodityItem;
	PlistaInserter plistaInserter;
	
	@Override
	protected void loadArguments() {
		commodityItem = (CommodityItem) getArguments().getSerializable("commodityItem");
	}

	@Override
	public NetworkRequest createNetworkRequest() {
		return new BoersennewsApi(getActivity()).createRequestForProfileCommodityNews(commodityItem.getNotationId());
	}

	@Override
    protected void onNewItems(Serializable model) {
        super.onNewItems(model);
        ((MarketNewsListListener)getActivity()).onFirstNewsFound(getViewTypeMapper().getFirstNewsItem());
    }

	@Override
    protected void updateList(Serializable model, boolean loadMore) {
    	super.updateList(model, loadMore);
    	
    	ArrayList<?> modelList = (ArrayList<?>) model;
        
        NewsItem firstNewsItem = null;
        // The mapper may still be null here; the inserter is then called with a null first news
        // item instead of failing.
        if (mapper != null){
            firstNewsItem = mapper.getFirstNewsItem();
        }
        
        // Built once per fragment with ads at positions 5 and 15, repeated, and reused for every
        // later page.
        if (plistaInserter == null) {
            plistaInserter = new PlistaInserter(getActivity(), getListAdapter());
            plistaInserter.setPositionList(new Integer[]{5,15});
            plistaInserter.setRepeatAds(true);
        }
        // Receives the page size of the model just applied by super.updateList.
        plistaInserter.insertIfNotAdFree(loadMore, firstNewsItem, modelList.size());
    }

	@Override
	public void trackView() {
		TrackingManager tracker = TrackingManager.getInstance(getActivity());
		tracker.trackView(getActivity(), getString(R.string.tracking_commodity_detail_news)
				.replace("%shortname%", commodityItem.getShortName()), "Redaktion");

	}
	
	@Override
	public boolean isTrackable() {
		return true;
	}
}
