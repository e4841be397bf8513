/*
 * Builds the currency profile screen. buildModel parses the response string into JSON and lets
 * CurrencyDetailItemBuilder merge it with the stored marketItem. createViewList then wraps the
 * resulting CurrencyItem in a header view and a history view around the chart supplied by the
 * superclass. The item is stored in the arguments under "marketItem".
 */
package de.jalnora.boersennews.market.currency.detail.profile;

import android.os.Bundle;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.chart.ChartViewGroup;
import de.jalnora.boersennews.market.currency.CurrencyItem;
import de.jalnora.boersennews.market.currency.detail.CurrencyDetailItemBuilder;
import de.jalnora.boersennews.market.detail.Detailable;
import de.jalnora.boersennews.market.detail.profile.MarketProfileFragment;
import de.jalnora.boersennews.market.detail.profile.MarketProfileHistoryView;
import de.jalnora.boersennews.market.detail.profile.MarketProfileViewList;
import de.jalnora.boersennews.tracking.TrackingManager;

import java.io.Serializable;

import org.json.JSONObject;

public class CurrencyProfileFragment extends MarketProfileFragment {

	public static CurrencyProfileFragment newInstance(Detailable marketItem) {
		CurrencyProfileFragment fragment = new CurrencyProfileFragment();

		// Any Detailable that is a MarketItem is accepted here; the cast to CurrencyItem happens
		// only later, in createViewList.
		MarketItem item = (MarketItem) marketItem;

		Bundle args = new Bundle();
		args.putSerializable("marketItem", item);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public Serializable buildModel(Object jsonObject) throws Exception {
		// The response must be a JSON string. A non-String throws ClassCastException, and
		// malformed text throws from JSONObject, which the throws clause lets pass.
		JSONObject jsonObjectString = new JSONObject((String) jsonObject);

		return new CurrencyDetailItemBuilder().buildItem(jsonObjectString, marketItem);
	}

	@Override
	protected MarketProfileViewList createViewList(Serializable model, ChartViewGroup chart) {
		// The model must be the CurrencyItem produced by buildModel.
		CurrencyItem item = (CurrencyItem) model;
		CurrencyProfileBaseView currencyBase = new CurrencyProfileBaseView(getActivity(), item);

		MarketProfileHistoryView profileHistory = new MarketProfileHistoryView(getActivity(), item);

		// Views are added in the order header, chart, history.
		MarketProfileViewList viewList = new MarketProfileViewList();
		viewList.add(currencyBase);
		viewList.add(chart);
		viewList.add(profileHistory);

		return viewList;
	}

	@Override
	public void trackView() {

		TrackingManager.getInstance(getActivity()).trackView(
				getActivity(),
				getString(R.string.tracking_currency_detail_profile).replace(
						"%shortname%",
						(marketItem == null || marketItem.getShortName() == null ? "" : marketItem.getShortName())),
				"Redaktion");
	}
}
