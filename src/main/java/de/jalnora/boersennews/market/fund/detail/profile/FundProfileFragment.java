/*
 * Profile tab for a fund. newInstance stores the item under "marketItem", and buildModel parses
 * the response body into a detailed fund item built together with the current marketItem.
 * createViewList then stacks header, chart and history views in that order.
 */
package de.jalnora.boersennews.market.fund.detail.profile;

import android.os.Bundle;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.chart.ChartViewGroup;
import de.jalnora.boersennews.market.detail.Detailable;
import de.jalnora.boersennews.market.detail.profile.MarketProfileFragment;
import de.jalnora.boersennews.market.detail.profile.MarketProfileHistoryView;
import de.jalnora.boersennews.market.detail.profile.MarketProfileViewList;
import de.jalnora.boersennews.market.fund.FundItem;
import de.jalnora.boersennews.market.fund.detail.FundDetailItemBuilder;
import de.jalnora.boersennews.tracking.TrackingManager;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The profile tab in our {@link FundDetailActivity} shows general information
 * about the selected fund as well as price informations and a chart.
 */
public class FundProfileFragment extends MarketProfileFragment {

	public static FundProfileFragment newInstance(Detailable fundItem) {
		FundProfileFragment result = new FundProfileFragment();

		// Any Detailable is accepted here as long as it is a MarketItem; later casts require a
		// FundItem.
		MarketItem nfi = (MarketItem) fundItem;
		Bundle bundle = new Bundle();
		bundle.putSerializable("marketItem", nfi);
		result.setArguments(bundle);

		return result;
	}

	@Override
	public Serializable buildModel(Object body) throws Exception {
		// The body must be a String holding a JSON object; a JSONException propagates out of
		// buildModel.
		JSONObject json = new JSONObject((String) body);
		return new FundDetailItemBuilder().buildItem(json, marketItem);
	}

	@Override
	protected MarketProfileViewList createViewList(Serializable item,
			ChartViewGroup chartGroup) {
		// The model from buildModel must be a FundItem, or these casts throw ClassCastException.
		FundProfileBaseView baseView = new FundProfileBaseView(getActivity(),
				(FundItem) item);
		MarketProfileHistoryView historyView = new MarketProfileHistoryView(
				getActivity(), (FundItem) item);

		// Insertion order sets the on-screen order: header, then chart, then history.
		MarketProfileViewList viewList = new MarketProfileViewList();
		viewList.add(baseView);
		viewList.add(chartGroup);
		viewList.add(historyView);

		return viewList;
	}

	@Override
	public void trackView() {
		TrackingManager trackingManager = TrackingManager
				.getInstance(getActivity());

		String shortName;
		// Falls back to an empty short name, so the placeholder is removed instead of replace
		// failing on null.
		if (marketItem != null && marketItem.getShortName() != null) {
			shortName = marketItem.getShortName();
		} else {
			shortName = "";
		}

		String trackingPath = getString(R.string.tracking_fund_detail_profile);
		trackingPath = trackingPath.replace("%shortname%", shortName);

		trackingManager.trackView(getActivity(), trackingPath,
				"Redaktion");
	}
}
