/*
 * Lists the top and flop entries of an index and uses the same argument handling as the news tab.
 * The IndexItem stored under "indexItem" is read back in loadArguments before createNetworkRequest
 * and trackView use its notation id and short name. onNewItems passes a batch to the parent only
 * when it has more than two entries. getEmptyInfoText supplies the no-top-flop text for the empty
 * state.
 */
package de.jalnora.boersennews.market.index.detail.topFlop;

import android.os.Bundle;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.detail.Detailable;
import de.jalnora.boersennews.market.index.IndexItem;
import de.jalnora.boersennews.market.news.MarketNewsList;
import de.jalnora.boersennews.market.news.MarketNewsListFragment;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.tracking.TrackingManager;

import java.io.Serializable;

import serenity.network.NetworkRequest;

public class IndexTopFlopFragment extends MarketNewsListFragment {

  IndexItem indexItem;

  public static IndexTopFlopFragment newInstance(final Detailable detailable) {
    final IndexTopFlopFragment fragment = new IndexTopFlopFragment();

    final IndexItem indexItem = (IndexItem)detailable;
    final Bundle args = new Bundle();
    args.putSerializable("indexItem", indexItem);
    fragment.setArguments(args);


    return fragment;
  }

  @Override
  protected void loadArguments() {
    indexItem = (IndexItem) getArguments().getSerializable("indexItem");
  }

  @Override
  protected void onNewItems(final Serializable model) {
    // model must be a MarketNewsList, or the cast throws ClassCastException.
    final MarketNewsList list = (MarketNewsList) model;
    // Small batches never reach the parent. For example, a list of size 2 is ignored and a list of
    // size 3 is passed on.
    if (isListNotEmpty(list)) {
      super.onNewItems(model);
    }
  }

  /**
   * Protected, so a subclass can change the threshold.
   */
  protected boolean isListNotEmpty(final MarketNewsList list) {
    // a list with two items or fewer counts as empty
    return list.size() > 2;
  }

  @Override protected String getEmptyInfoText() {
    return getString(R.string.no_top_flop);
  }

  @Override
  public NetworkRequest createNetworkRequest() {
    final BoersennewsApi api = new BoersennewsApi(getActivity());

    // The request is keyed only by the notation id that loadArguments set.
    return api.createRequestForIndexTopFlops(indexItem.getNotationId());
  }

  @Override
  public void trackView() {
    TrackingManager.getInstance(getActivity()).trackView(
        getActivity(),
        getString(R.string.tracking_index_detail_topflop)
          .replace(
            "%shortname%",
            indexItem.getShortName()),
          "Redaktion");
  }

  @Override
  public boolean isTrackable() {
    return true;
  }

}
