/*
 * Loads and shows the discussion thread for one currency pair, mixing ad rows into the list. The
 * currency item is stored in the fragment arguments under "marketItem", and the request uses the
 * item returned by getMarketItem. Its instrument type and source and target ISO codes select the
 * thread. A first load fetches the newest entries, while a load-more passes the id of the last
 * non-ad row as the paging point. After every list update, the number of newly loaded rows goes to
 * a PlistaInserter that is created on first use and then kept.
 */
package de.jalnora.boersennews.market.currency.detail.discussion;

import android.os.Bundle;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.plista.list.PlistaInserter;
import de.jalnora.boersennews.list.ItemFinder;
import de.jalnora.boersennews.market.currency.CurrencyItem;
import de.jalnora.boersennews.market.detail.Detailable;
import de.jalnora.boersennews.market.discussion.MarketDiscussionItem;
import de.jalnora.boersennews.market.discussion.MarketDiscussionListFragment;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.tracking.TrackingManager;

import java.io.Serializable;
import java.util.ArrayList;

import serenity.network.NetworkRequest;

/**
 * Fragment for showing a Currency Discussion
 */
public class CurrencyDiscussionListFragment extends MarketDiscussionListFragment {

	/**
	 * Null until the first updateList call, then reused so ad placement settings persist across
	 * pages.
	 */
	PlistaInserter plistaInserter;

	/**
	 * Casts to CurrencyItem, so passing any other Detailable fails here with a ClassCastException.
	 */
	public static CurrencyDiscussionListFragment newInstance(Detailable marketItem) {
		CurrencyDiscussionListFragment fragment = new CurrencyDiscussionListFragment();

		CurrencyItem currencyItem = (CurrencyItem) marketItem;

		Bundle args = new Bundle();
		args.putSerializable("marketItem", currencyItem);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public NetworkRequest createNetworkRequest(boolean loadMore) {
		BoersennewsApi api = new BoersennewsApi(getActivity());
		CurrencyItem currencyItem = (CurrencyItem) getMarketItem();

		NetworkRequest r;
		if (loadMore) {
			// Ad rows are skipped so the paging id always comes from a real discussion entry.
			MarketDiscussionItem previousItem = (MarketDiscussionItem) new ItemFinder()
					.getLastItemNotPlista(getListAdapter().getDataSet());
			r = api.createRequestForDiscussionByIso(currencyItem.getInstrumentType(), currencyItem.getSourceIso(),
					currencyItem.getTargetIso(), previousItem.getId());
		} else {
			r = api.createRequestForDiscussionByIso(currencyItem.getInstrumentType(), currencyItem.getSourceIso(),
					currencyItem.getTargetIso());
		}

		return r;
	}

	@Override
	protected void updateList(Serializable model, boolean clearAdapter) {
		// The superclass fills the adapter first, so the inserter sees the rows it must place ads
		// between.
		super.updateList(model, clearAdapter);

		if (plistaInserter == null) {
			plistaInserter = new PlistaInserter(getActivity(), getListAdapter());
			// Ad slots sit at list positions 5 and 15, with repeating switched on.
			plistaInserter.setPositionList(new Integer[] { 5, 15 });
			plistaInserter.setRepeatAds(true);
		}

		// The model is cast to ArrayList, and its size is the count of rows just loaded.
		// clearAdapter tells the inserter whether this is a fresh first page or an appended one.
		plistaInserter.insertIfNotAdFree(clearAdapter, null, ((ArrayList<Object>) model).size());
	}

	@Override
	public void trackView() {
		// The "%shortname%" placeholder in the tracking string is replaced by the item's short
		// name, for example "EUR/USD". The view is reported under "User" with the IOL panel flag.
		TrackingManager.getInstance(getActivity()).trackView(getActivity(),
				getString(R.string.tracking_currency_detail_discussion).replace("%shortname%", getMarketItem().getShortName()),
				"User", TrackingManager.IOL_PANEL);
	}

}
