/*
 * Shows the German stock list. The request comes from BoersennewsApi's German stocks call, and the
 * inherited market news list loads and renders it. This class adds three things: it reports the
 * first news item to the hosting activity, it appends a Plista ad widget once a model is loaded,
 * and it tracks the screen view.
 */
package de.jalnora.boersennews.market.stock.list.germany;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.plista.list.widget.PlistaWidgetManager;
import de.jalnora.boersennews.market.news.MarketNewsListFragment;
import de.jalnora.boersennews.market.news.MarketNewsListListener;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.tracking.TrackingManager;

import java.io.Serializable;

import serenity.network.NetworkRequest;

public class GermanStockListFragment extends MarketNewsListFragment {

    public static GermanStockListFragment newInstance() {
        return new GermanStockListFragment();
    }

    @Override
    public NetworkRequest createNetworkRequest() {
        return new BoersennewsApi(getActivity()).createRequestForGermanStocks();
    }

    /**
     * The base class takes in the new items first, so the view type mapper can already find the
     * first news item. That item is then handed to the activity, which must implement
     * MarketNewsListListener or the cast throws ClassCastException.
     */
    @Override
    protected void onNewItems(Serializable models) {
        super.onNewItems(models);
        ((MarketNewsListListener) (getActivity())).onFirstNewsFound(getViewTypeMapper().getFirstNewsItem());
    }

    @Override
    protected void updateList(Serializable list, boolean firstPage) {
        super.updateList(list, firstPage);

        // This follows super.updateList so the widget lands in the updated adapter. It only runs
        // once the network loader holds a model.
        if (getNetworkLoader().hasModel()) {
            PlistaWidgetManager adManager = new PlistaWidgetManager(getActivity(), getListAdapter());
            adManager.addWidget(null);
        }

    }

    @Override
    public void trackView() {
        TrackingManager.getInstance(getActivity()).trackView(getActivity(), getString(R.string.tracking_stocks_germany), "Redaktion");
    }

    @Override
    public boolean isTrackable() {
        return true;
    }

}
