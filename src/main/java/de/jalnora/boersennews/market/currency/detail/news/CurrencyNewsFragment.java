/*
 * Shows the news feed for one currency pair and feeds its first article back to the hosting
 * activity. The currency item travels through the fragment arguments under "currencyItem" and is
 * restored by loadArguments into a field. createNetworkRequest and trackView both read that field.
 * Each list update hands the mapper's first news item and the new row count to a PlistaInserter
 * that is created once and then reused.
 */
package de.jalnora.boersennews.market.currency.detail.news;

import android.os.Bundle;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.plista.list.PlistaInserter;
import de.jalnora.boersennews.market.currency.CurrencyItem;
import de.jalnora.boersennews.market.detail.Detailable;
import de.jalnora.boersennews.market.news.MarketNewsListFragment;
import de.jalnora.boersennews.market.news.MarketNewsListListener;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.news.NewsItem;
import de.jalnora.boersennews.tracking.TrackingManager;

import java.io.Serializable;
import java.util.ArrayList;

import serenity.network.NetworkRequest;

/**
 * Fragment that shows all news for a currency
 */
public class CurrencyNewsFragment extends MarketNewsListFragment {
	/**
	 * Filled only by loadArguments, so it stays null until that has run.
	 */
	CurrencyItem currencyItem;
	PlistaInserter plistaInserter;

	public static CurrencyNewsFragment newInstance(Detailable item) {
		CurrencyNewsFragment currencyDetailFragment = new CurrencyNewsFragment();
		CurrencyItem currencyItem = (CurrencyItem) item;

		Bundle args = new Bundle();
		// This key must match the one read in loadArguments, or the field stays null.
		args.putSerializable("currencyItem", currencyItem);
		currencyDetailFragment.setArguments(args);

		return currencyDetailFragment;
	}

	@Override
	protected void loadArguments() {
		currencyItem = (CurrencyItem) getArguments().getSerializable("currencyItem");
	}

	@Override
	public NetworkRequest createNetworkRequest() {
		return new BoersennewsApi(getActivity()).createRequestForProfileCurrencyNews(
				currencyItem.getSourceIso(), currencyItem.getTargetIso());
	}

	@Override
	protected void onNewItems(Serializable item) {
		super.onNewItems(item);
		// The hosting activity must implement MarketNewsListListener, otherwise this cast throws.
		MarketNewsListListener marketNewsActivity = (MarketNewsListListener) getActivity();
		marketNewsActivity.onFirstNewsFound(getViewTypeMapper().getFirstNewsItem());
	}

	@Override
	protected void updateList(Serializable model, boolean clearAdapter) {
		super.updateList(model, clearAdapter);

		NewsItem insertItem = null;

		// mapper can be null, and then the inserter receives null as its insert item.
		if (mapper != null) {
			insertItem = mapper.getFirstNewsItem();
		}

		// Built on the first update only, with ad slots at positions 5 and 15 and repeating on.
		if (plistaInserter == null) {
			plistaInserter = new PlistaInserter(getActivity(), getListAdapter());
			plistaInserter.setPositionList(new Integer[] { 5, 15 });
			plistaInserter.setRepeatAds(true);
		}
		// The model is cast to ArrayList, and its size is the number of rows just added.
		plistaInserter.insertIfNotAdFree(clearAdapter, insertItem, ((ArrayList<Object>) model).size());
	}

	@Override
	public void trackView() {
		// Replaces "%shortname%" with the currency's short name. Unlike the discussion fragment,
		// no panel flag is passed.
		TrackingManager.getInstance(getActivity()).trackView(getActivity(),
				getString(R.string.tracking_currency_detail_news).replace("%shortname%", currencyItem.getShortName()),
				"Redaktion");
	}

	@Override
	public boolean isTrackable() {
		return true;
	}

}
