/*
 * Shows the news list for a single fund. The fund travels in the fragment arguments under
 * "fundItem", is restored in loadArguments, and its instrument id drives the network request. When
 * items arrive, the hosting activity is handed the first news item, so that activity must
 * implement MarketNewsListListener. Each list update also places ad rows through a PlistaInserter
 * that is created once and then reused.
 */
package de.jalnora.boersennews.market.fund.detail.news;

import android.os.Bundle;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.plista.list.PlistaInserter;
import de.jalnora.boersennews.market.detail.Detailable;
import de.jalnora.boersennews.market.fund.FundItem;
import de.jalnora.boersennews.market.news.MarketNewsListFragment;
import de.jalnora.boersennews.market.news.MarketNewsListListener;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.news.NewsItem;
import de.jalnora.boersennews.tracking.TrackingManager;

import java.io.Serializable;
import java.util.ArrayList;

import serenity.network.NetworkRequest;

/**
 * The news tab in our {@link FundDetailActivity} shows all the news items that
 * report on activities on this exact fund.
 * 
 */
public class FundNewsFragment extends MarketNewsListFragment {

	/**
	 * The {@link FundItem} passed in through the fragment arguments.
	 */
	FundItem fundItem;

	/**
	 * Created on the first updateList call and kept, so its positions and repeat setting are
	 * configured only once.
	 */
	PlistaInserter plistaInserter;

	public static FundNewsFragment newInstance(Detailable fundItem) {
		FundNewsFragment result = new FundNewsFragment();

		// The cast means only a FundItem may be passed; any other Detailable throws
		// ClassCastException.
		FundItem nfi = (FundItem) fundItem;
		Bundle bundle = new Bundle();
		bundle.putSerializable("fundItem", nfi);
		result.setArguments(bundle);

		return result;
	}

	@Override
	protected void loadArguments() {
		// The key must match the one written in newInstance, or fundItem stays null.
		fundItem = (FundItem) getArguments().getSerializable("fundItem");
	}

	/**
	 * Request the news items about this fund.
	 */
	@Override
	public NetworkRequest createNetworkRequest() {
		return new BoersennewsApi(getActivity())
				.createRequestForProfileFundNews(fundItem.getInstrumentId());
	}

	@Override
	protected void onNewItems(Serializable items) {
		// The superclass runs first so the view type mapper already holds the new items when the
		// first news item is read.
		super.onNewItems(items);
		((MarketNewsListListener) getActivity())
				.onFirstNewsFound(getViewTypeMapper().getFirstNewsItem());
	}

	@Override
	protected void updateList(Serializable rowItems, boolean isNewData) {
		super.updateList(rowItems, isNewData);

		NewsItem firstNewsItem = null;
		// Without a mapper, a null first news item is passed to the inserter.
		if (mapper != null) {
			firstNewsItem = mapper.getFirstNewsItem();
		}

		if (plistaInserter == null) {
			plistaInserter = new PlistaInserter(getActivity(), getListAdapter());
			// Ads go at list positions 5 and 15, and repeat beyond them.
			plistaInserter.setPositionList(new Integer[] { 5, 15 });
			plistaInserter.setRepeatAds(true);
		}

		// rowItems must be an ArrayList; its size caps where ads may be inserted.
		int maxPosition = ((ArrayList<?>) rowItems).size();
		plistaInserter.insertIfNotAdFree(isNewData, firstNewsItem, maxPosition);
	}

	@Override
	public void trackView() {
		String trackingPath = getString(R.string.tracking_fund_detail_news);
		// Requires a non-null short name, since String.replace throws on a null replacement.
		trackingPath = trackingPath
				.replace("%shortname%", fundItem.getShortName());

		TrackingManager.getInstance(getActivity()).trackView(getActivity(),
				trackingPath, "Redaktion");
	}

	@Override
	public boolean isTrackable() {
		return true;
	}
}
