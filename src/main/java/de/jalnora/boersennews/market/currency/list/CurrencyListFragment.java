/*
 * Loads the currency overview into a market list and sets the master title to the currencies
 * label. Each batch of new items sends its first news item to the hosting activity, which must
 * implement MarketNewsListListener. After an update that produced a model, a Plista widget is
 * added to the list.
 */
package de.jalnora.boersennews.market.currency.list;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.plista.list.widget.PlistaWidgetManager;
import de.jalnora.boersennews.market.news.MarketNewsListFragment;
import de.jalnora.boersennews.market.news.MarketNewsListListener;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.tracking.TrackingManager;

import java.io.Serializable;

import serenity.network.NetworkRequest;

/**
 * The Fragment for the list of currencies.
 */
public class CurrencyListFragment extends MarketNewsListFragment {

	@Override
	protected void init() {
		// Runs inside init, so it requires a master-detail host activity.
		getMasterDetailActivity().setMasterTitle(getString(R.string.currencies));
	}

	public static CurrencyListFragment newInstance() {
		return new CurrencyListFragment();
	}

	@Override
	public NetworkRequest createNetworkRequest() {
		return new BoersennewsApi(getActivity()).createRequestForCurrencyOverview();
	}

	@Override
	protected void onNewItems(Serializable item) {
		super.onNewItems(item);
		MarketNewsListListener marketNewsActivity = (MarketNewsListListener) getActivity();
		// Casts the host to MarketNewsListListener, so any other host throws here.
		marketNewsActivity.onFirstNewsFound(getViewTypeMapper().getFirstNewsItem());
	}

	@Override
	protected void updateList(Serializable model, boolean clearAdapter) {
		super.updateList(model, clearAdapter);

		// The widget is added only once the loader holds a model, so a failed or empty load adds
		// nothing.
		if (getNetworkLoader().hasModel()) {
			// A new widget manager is created on each qualifying update rather than kept in a
			// field.
			new PlistaWidgetManager(getActivity(), getListAdapter()).addWidget(null);
		}
	}

	@Override
	public void trackView() {
		TrackingManager.getInstance(getActivity()).trackView(getActivity(), getString(R.string.tracking_currencies),
				"Redaktion");
	}

	@Override
	public boolean isTrackable() {
		return true;
	}
}
