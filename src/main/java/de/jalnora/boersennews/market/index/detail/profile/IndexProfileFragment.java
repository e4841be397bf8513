/*
 * Builds the profile tab of an index. newInstance stores the item under "marketItem", and
 * buildModel and trackView use the inherited marketItem field. buildModel parses the response
 * string into a JSONObject and lets IndexDetailItemBuilder combine it with that marketItem.
 * createViewList then adds a header view, the given chart group and a history view to the list, in
 * that order.
 */
package de.jalnora.boersennews.market.index.detail.profile;

import android.os.Bundle;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.chart.ChartViewGroup;
import de.jalnora.boersennews.market.detail.Detailable;
import de.jalnora.boersennews.market.detail.profile.MarketProfileFragment;
import de.jalnora.boersennews.market.detail.profile.MarketProfileHistoryView;
import de.jalnora.boersennews.market.detail.profile.MarketProfileViewList;
import de.jalnora.boersennews.market.index.IndexItem;
import de.jalnora.boersennews.market.index.detail.IndexDetailItemBuilder;
import de.jalnora.boersennews.tracking.TrackingManager;

import java.io.Serializable;

import org.json.JSONObject;

public class IndexProfileFragment extends MarketProfileFragment {

  public static IndexProfileFragment newInstance(final Detailable detailable) {
    final IndexProfileFragment fragment = new IndexProfileFragment();

    // Unlike the other index tabs, this casts only to MarketItem, so any MarketItem Detailable is
    // accepted here.
    final MarketItem marketItem = (MarketItem)detailable;
    final Bundle args = new Bundle();
    args.putSerializable("marketItem", marketItem);
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public Serializable buildModel(final Object data) throws Exception {
    // data must be a String holding a JSON object. A failed cast or a JSONException propagates
    // through the declared throws Exception.
    final JSONObject jsonObject = new JSONObject((String) data);

    return new IndexDetailItemBuilder().buildItem(jsonObject, marketItem);
  }

  @Override
  protected MarketProfileViewList createViewList(final Serializable indexItem, final ChartViewGroup chartViewGroup) {
    // Both views cast the model to IndexItem, so buildModel must have produced an IndexItem.
    final IndexProfileBaseView baseView = new IndexProfileBaseView(getActivity(), (IndexItem)indexItem);
    final MarketProfileHistoryView historyView = new MarketProfileHistoryView(getActivity(), (IndexItem)indexItem);

    final MarketProfileViewList viewList = new MarketProfileViewList();

    viewList.add(baseView);
    viewList.add(chartViewGroup);
    viewList.add(historyView);

    return viewList;
  }

  @Override
  public void trackView() {
    final TrackingManager trackingManager = TrackingManager.getInstance(getActivity());

    // Falls back to an empty short name, because passing null to String.replace would throw
    // NullPointerException.
    final String shortname = (marketItem != null && marketItem.getShortName() != null) ? marketItem.getShortName() : "";

    trackingManager.trackView(
      getActivity(),
      getString(R.string.tracking_index_detail_profile)
        .replace("%shortname%", shortname),
      "Redaktion");
  }
}
