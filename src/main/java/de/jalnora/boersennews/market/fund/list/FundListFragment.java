/*
 * Lists funds. It sets the master title, requests the fund list and passes the first news item to
 * the hosting activity. After a model has loaded, it appends a widget row on every update.
 */
package de.jalnora.boersennews.market.fund.list;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.plista.list.widget.PlistaWidgetManager;
import de.jalnora.boersennews.market.news.MarketNewsListFragment;
import de.jalnora.boersennews.market.news.MarketNewsListListener;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.tracking.TrackingManager;

import java.io.Serializable;

import serenity.network.NetworkRequest;

public class FundListFragment extends MarketNewsListFragment {

    public static FundListFragment newInstance() {
        return new FundListFragment();
    }

    @Override
    protected void init() {
        super.init();
        setMasterTitle(getString(R.string.funds));
    }

    @Override
    public NetworkRequest createNetworkRequest() {
        return new BoersennewsApi(getActivity()).createRequestForFund();
    }

    @Override
    protected void onNewItems(Serializable items) {
        super.onNewItems(items);
        ((MarketNewsListListener) getActivity()).onFirstNewsFound(getViewTypeMapper().getFirstNewsItem());
    }

    @Override
    protected void updateList(Serializable rowItems, boolean isNewData) {
        super.updateList(rowItems, isNewData);

        // No widget is added before a model exists; afterwards a new manager is created on each
        // update.
        if (getNetworkLoader().hasModel()) {
            PlistaWidgetManager widgetManager = new PlistaWidgetManager(getActivity(), getListAdapter());
            widgetManager.addWidget(null);
        }
    }

    @Override
    public void trackView() {
        String trackingPath = getString(R.string.tracking_funds);

        // The path is fixed, unlike the detail tabs, which insert a short name.
        TrackingManager.getInstance(getActivity()).trackView(getActivity(), trackingPath, "Redaktion");
    }

    @Override
    public boolean isTrackable() {
        return true;
    }
}
