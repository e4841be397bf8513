/*
 * Shows the European stock list. The data comes from BoersennewsApi's Europe stocks request, and
 * the inherited market news list loads and renders it. After each list update this class adds a
 * Plista ad widget, and it reports the screen view to TrackingManager.
 */
package de.jalnora.boersennews.market.stock.list.europe;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.plista.list.widget.PlistaWidgetManager;
import de.jalnora.boersennews.market.news.MarketNewsListFragment;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.tracking.TrackingManager;

import java.io.Serializable;

import serenity.network.NetworkRequest;

public class EuropeanStockListFragment extends MarketNewsListFragment {

    public static EuropeanStockListFragment newInstance() {
        return new EuropeanStockListFragment();
    }

    @Override
    public NetworkRequest createNetworkRequest() {
        return new BoersennewsApi(getActivity()).createRequestForEuropeStocks();
    }


    @Override
    protected void updateList(Serializable list, boolean firstPage) {
        super.updateList(list, firstPage);

        // This runs after super.updateList, so the widget is added to the adapter the base class
        // has just filled. The widget is skipped while the network loader holds no model yet.
        if (getNetworkLoader().hasModel()) {
            PlistaWidgetManager adManager = new PlistaWidgetManager(getActivity(), getListAdapter());
            adManager.addWidget(null);
        }

    }

    @Override
    public void trackView() {
        // The screen is reported under the stocks-Europe tracking string with the fixed section
        // label "Redaktion".
        TrackingManager.getInstance(getActivity()).trackView(getActivity(), getString(R.string.tracking_stocks_europe), "Redaktion");
    }

    @Override
    public boolean isTrackable() {
        return true;
    }
}
