/*
 * Shows the top news list: MarketNewsListFragment loads and displays items from the top news
 * request, this class tells the host activity about the first item of each new result, mixes
 * Plista ads and a widget into the list after each update, and tracks views under the top news
 * string.
 */
package de.jalnora.boersennews.news.list.topnews;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.plista.list.PlistaInserter;
import de.jalnora.boersennews.ad.plista.list.widget.PlistaWidgetManager;
import de.jalnora.boersennews.market.news.MarketNewsListFragment;
import de.jalnora.boersennews.market.news.MarketNewsListListener;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.news.NewsItem;
import de.jalnora.boersennews.tracking.TrackingManager;

import java.io.Serializable;
import java.util.ArrayList;

import serenity.network.NetworkRequest;

public class TopNewsFragment extends MarketNewsListFragment {

	/**
	 * Built on the first updateList call and kept afterwards, so positions and repeat flag are set
	 * once.
	 */
	PlistaInserter plistaInserter;

	public static TopNewsFragment newInstance() {
		return new TopNewsFragment();
	}

	@Override
	public NetworkRequest createNetworkRequest() {
		return new BoersennewsApi(getActivity()).createRequestForTopNews();
	}

	/**
	 * Calls {@link MarketNewsListListener#onFirstNewsFound(NewsItem)}
	 */
	@Override
	protected void onNewItems(Serializable model) {
		// Super runs first so the view type mapper already holds the new items; the host activity
		// must implement MarketNewsListListener or the cast that follows throws
		// ClassCastException.
		super.onNewItems(model);
		((MarketNewsListListener) getActivity()).onFirstNewsFound(getViewTypeMapper().getFirstNewsItem());
	}

	@Override
	protected void updateList(Serializable model, boolean isNewRequest) {
		super.updateList(model, isNewRequest);
		NewsItem firstNewsItem = mapper != null ? mapper.getFirstNewsItem() : null;
		if (plistaInserter == null) {
			plistaInserter = new PlistaInserter(getActivity(), getListAdapter());
			plistaInserter.setPositionList(new Integer[]{5, 15});
			plistaInserter.setRepeatAds(true);
		}
		// The model must be an ArrayList or this cast throws; its size and isNewRequest go to the
		// inserter together with the first news item, null when no mapper exists.
		plistaInserter.insertIfNotAdFree(isNewRequest, firstNewsItem, ((ArrayList)model).size());

		// A new widget manager adds a widget on each update for which the loader holds a model.
		if (getNetworkLoader().hasModel()) {
			PlistaWidgetManager plistaWidgetManager = new PlistaWidgetManager(getActivity(), getListAdapter());
			plistaWidgetManager.addWidget(null);
		}
	}

	@Override
	public void trackView() {
		TrackingManager.getInstance(getActivity()).trackView(getActivity(), getString(R.string.tracking_news_top), "Redaktion");
	}

	@Override
	public boolean isTrackable() {
		return true;
	}

}
