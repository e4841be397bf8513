/*
 * Shows the discussion thread of one stock index and builds its paged network requests from the
 * index's instrument type and notation id. newInstance stores the index in the arguments under
 * "marketItem", and createNetworkRequest casts getMarketItem() back to IndexItem. A first load
 * asks for the newest entries, and a load-more asks for entries after the last loaded item that is
 * not a Plista item. trackView reports the screen name with the index short name filled in.
 */
package de.jalnora.boersennews.market.index.detail.discussion;

import android.os.Bundle;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.list.ItemFinder;
import de.jalnora.boersennews.market.detail.Detailable;
import de.jalnora.boersennews.market.discussion.MarketDiscussionItem;
import de.jalnora.boersennews.market.discussion.MarketDiscussionListFragment;
import de.jalnora.boersennews.market.index.IndexItem;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.tracking.TrackingManager;

import serenity.network.NetworkRequest;

public class IndexDiscussionListFragment extends MarketDiscussionListFragment {
  public static IndexDiscussionListFragment newInstance(final Detailable detailable) {
    final IndexDiscussionListFragment fragment = new IndexDiscussionListFragment();

    // The cast throws ClassCastException if the Detailable passed in is not an IndexItem.
    final IndexItem indexItem = (IndexItem)detailable;
    final Bundle args = new Bundle();
    args.putSerializable("marketItem", indexItem);
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public NetworkRequest createNetworkRequest(final boolean isLoadMore) {
    final BoersennewsApi boersennewsApi = new BoersennewsApi(getActivity());

    final IndexItem indexItem = (IndexItem)getMarketItem();
    if (isLoadMore) {
      // The last item that getLastItemNotPlista returns is the paging cursor, and its id is passed
      // as the third argument. The cast assumes that this item is a MarketDiscussionItem.
      final MarketDiscussionItem lastDiscussionItem =
          (MarketDiscussionItem) new ItemFinder().getLastItemNotPlista(getListAdapter().getDataSet());
      return boersennewsApi.createRequestForDiscussionByNotationId(
          indexItem.getInstrumentType(), indexItem.getNotationId(), lastDiscussionItem.getId());
    } else {
      return boersennewsApi.createRequestForDiscussionByNotationId(
          indexItem.getInstrumentType(), indexItem.getNotationId());
    }
  }

  @Override
  public void trackView() {
    // The %shortname% placeholder in the tracking string is replaced by the index short name, and
    // "User" and 3 are passed on as given.
    TrackingManager.getInstance(getActivity()).trackView(
        getActivity(),
        getString(R.string.tracking_index_detail_discussion)
          .replace(
            "%shortname%",
            getMarketItem().getShortName()),
          "User",
          3);
  }
}
