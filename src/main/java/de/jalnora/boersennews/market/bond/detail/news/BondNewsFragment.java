package de.jalnora.boersennews.market.bond.detail.news;

import android.os.Bundle;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.plista.list.PlistaInserter;
import de.jalnora.boersennews.market.bond.BondItem;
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
 * Fragment that contains the full news list that is displayed in the details view.
 */
public class BondNewsFragment extends MarketNewsListFragment {

	/** {@link de.jalnora.boersennews.market.bond.BondItem} to load the bond news for. */
	BondItem bondItem;

	PlistaInserter plistaInserter;

	/**
	 * The item must be a BondItem or the cast throws; it is stored as a serializable argument so
	 * it survives fragment recreation.
	 */
	public static BondNewsFragment newInstance(Detailable item) {
		BondNewsFragment fragment = new BondNewsFragment();
		BondItem bondItem = (BondItem) item;
		Bundle args = new Bundle();
		args.putSerializable("bondItem", bondItem);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void loadArguments() {
		// Reads the same "bondItem" key written in newInstance; renaming one side leaves bondItem
		// null.
		bondItem = (BondItem) getArguments().getSerializable("bondItem");
	}

	@Override
	public NetworkRequest createNetworkRequest() {
		return new BoersennewsApi(getActivity()).createRequestForProfileBondNews(bondItem.getInstrumentId());
	}

	@Override
	protected void onNewItems(Serializable data) {
		super.onNewItems(data);
		((MarketNewsListListener) getActivity()).onFirstNewsFound(getViewTypeMapper().getFirstNewsItem());
	}

	/**
	 * Method used to update the list. Also take care of ads inserting.
	 * @param data The new data to display in the list.
	 * @param keepOldItems Passed on to the ad inserter together with the new data.
	 */
	@Override
	protected void updateList(Serializable data, boolean keepOldItems) {
		super.updateList(data, keepOldItems);

		NewsItem firstNews = null;

		// The mapper can be null before the first load, leaving firstNews null for the inserter.
		if (mapper != null) {
			firstNews = mapper.getFirstNewsItem();
		}

		// if this is the first time, create an inserter
		if(plistaInserter==null){
			// Created once and reused, so later updates keep the same position settings and
			// adapter.
			plistaInserter = new PlistaInserter(getActivity(), getListAdapter());
			// no ad at the top
			plistaInserter.setPositionList(new Integer[]{5, 15});
			plistaInserter.setRepeatAds(true);
		}

		// The data is assumed to be an ArrayList; its size tells the inserter how many news rows
		// arrived.
		plistaInserter.insertIfNotAdFree(keepOldItems, firstNews, ((ArrayList) data).size());
	}

	@Override
	public void trackView() {
		// The %shortname% placeholder in the tracking string is replaced with the bond's short
		// name.
		TrackingManager.getInstance(getActivity()).trackView(getActivity(), getString(R.string.tracking_bond_detail_news).replace("%shortname%", bondItem.getShortName()), "Redaktion");
	}

	@Override
	public boolean isTrackable() {
		return true;
	}
}
