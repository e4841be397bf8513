/*
 * Lists the news for one index and inserts Plista rows into it. newInstance stores the IndexItem
 * under "indexItem", and loadArguments reads it back into the field. createNetworkRequest and
 * trackView both need that field to be set first. Each batch goes through updateList, which
 * creates one PlistaInserter per fragment on first use, set to positions 5 and 15 with repeating.
 * onNewItems also passes the first news item to the hosting activity.
 */
package de.jalnora.boersennews.market.index.detail.news;

import android.os.Bundle;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.plista.list.PlistaInserter;
import de.jalnora.boersennews.market.detail.Detailable;
import de.jalnora.boersennews.market.index.IndexItem;
import de.jalnora.boersennews.market.news.MarketNewsListFragment;
import de.jalnora.boersennews.market.news.MarketNewsListListener;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.news.NewsItem;
import de.jalnora.boersennews.tracking.TrackingManager;

import java.io.Serializable;
import java.util.ArrayList;

import serenity.network.NetworkRequest;

public class IndexNewsFragment extends MarketNewsListFragment {

  /**
   * Stays null until loadArguments runs, and both the request and the tracking code dereference
   * it.
   */
  IndexItem indexItem;

  /**
   * Created on the first updateList call and then reused, so its positions and repeat flag are set
   * only once.
   */
  PlistaInserter plistaInserter;

  public static IndexNewsFragment newInstance(final Detailable detailable) {
    final IndexNewsFragment fragment = new IndexNewsFragment();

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
  public NetworkRequest createNetworkRequest() {
    final BoersennewsApi api = new BoersennewsApi(getActivity());

    return api.createRequestForProfileIndexNews(indexItem.getNotationId());
  }

  @Override
  protected void onNewItems(final Serializable model) {
    // After the parent has handled the batch, the hosting activity must implement
    // MarketNewsListListener or the cast throws ClassCastException.
    super.onNewItems(model);

    ((MarketNewsListListener) getActivity()).onFirstNewsFound(getViewTypeMapper().getFirstNewsItem());
  }

  @Override
  protected void updateList(final Serializable model, final boolean isInsert) {
    super.updateList(model, isInsert);
    // When mapper is null, null is passed to the inserter as the first news item.
    final NewsItem firstNewsItem = mapper != null ? mapper.getFirstNewsItem() : null;

    if (plistaInserter == null) {
      plistaInserter = new PlistaInserter(getActivity(), getListAdapter());
      plistaInserter.setPositionList(new Integer[] { 5, 15 });
      plistaInserter.setRepeatAds(true);
    }

    // Raw cast, so model must be an ArrayList; only its size is passed on to the inserter.
    final ArrayList list = (ArrayList)model;
    plistaInserter.insertIfNotAdFree(isInsert, firstNewsItem, list.size());
  }

  @Override
  public void trackView() {
    TrackingManager.getInstance(getActivity()).trackView(
        getActivity(),
        getString(R.string.tracking_index_detail_news)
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
