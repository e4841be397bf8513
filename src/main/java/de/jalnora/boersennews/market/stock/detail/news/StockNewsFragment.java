/*
 * Shows the news list for one stock. newInstance stores the stock in the fragment arguments,
 * loadArguments restores it, and its instrument id selects the news request. Each list update also
 * hands ad positions to a PlistaInserter. When new items arrive, the first news item is passed to
 * the host activity.
 */
package de.jalnora.boersennews.market.stock.detail.news;

import android.os.Bundle;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.plista.list.PlistaInserter;
import de.jalnora.boersennews.market.detail.Detailable;
import de.jalnora.boersennews.market.news.MarketNewsListFragment;
import de.jalnora.boersennews.market.news.MarketNewsListListener;
import de.jalnora.boersennews.market.stock.StockItem;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.news.NewsItem;
import de.jalnora.boersennews.tracking.TrackingManager;

import java.io.Serializable;
import java.util.ArrayList;

import serenity.network.NetworkRequest;

public class StockNewsFragment extends MarketNewsListFragment {

    StockItem stockItem;

    PlistaInserter plistaInserter;

    public static StockNewsFragment newInstance(Detailable detailable) {

        StockNewsFragment fragment = new StockNewsFragment();
        StockItem stock = (StockItem) detailable;
        stock.getInstrumentId();

        Bundle args = new Bundle();
        // The key must match the one read back in loadArguments.
        args.putSerializable("stockItem", stock);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void loadArguments() {
        Bundle arguments = getArguments();
        this.stockItem = (StockItem) arguments.getSerializable("stockItem");
    }

    @Override
    public NetworkRequest createNetworkRequest() {
        BoersennewsApi api = new BoersennewsApi(getActivity());

        return api.createRequestForProfileStockNews(stockItem.getInstrumentId());
    }

    @Override
    protected void onNewItems(Serializable newsList) {
        super.onNewItems(newsList);
        // The host activity must implement MarketNewsListListener, otherwise this cast throws a
        // ClassCastException.
        MarketNewsListListener listener = (MarketNewsListListener) getActivity();
        listener.onFirstNewsFound(getViewTypeMapper().getFirstNewsItem());
    }

    @Override
    protected void updateList(Serializable newsList, boolean repeatListEntries) {
        super.updateList(newsList, repeatListEntries);
        NewsItem firstNewsItem = null;

        if (mapper != null) {
            firstNewsItem = mapper.getFirstNewsItem();
        }

        // Created once, on the first update, with ad positions 5 and 15 and repeating ads; later
        // updates reuse the same inserter.
        if (plistaInserter == null) {
            plistaInserter = new PlistaInserter(getActivity(), getListAdapter());

            plistaInserter.setPositionList(new Integer[]{5, 15});
            plistaInserter.setRepeatAds(true);
        }

        // newsList must be an ArrayList; its size tells the inserter how many entries arrived.
        plistaInserter.insertIfNotAdFree(repeatListEntries, firstNewsItem, ((ArrayList<Object>)newsList).size());
    }

    @Override
    public void trackView() {
        // Tracking is skipped until the fragment is attached and its arguments are loaded. The
        // %shortname% placeholder in the tracking string is then replaced with the stock's short
        // name.
        if (getActivity() != null && stockItem != null) {
            String portal = getString(R.string.tracking_stock_detail_news).replace("%shortname%", stockItem.getShortName());
            TrackingManager.getInstance(getActivity()).trackView(getActivity(), portal, "Redaktion");
        }
    }

    @Override
    public boolean isTrackable() {
        return true;
    }
}
