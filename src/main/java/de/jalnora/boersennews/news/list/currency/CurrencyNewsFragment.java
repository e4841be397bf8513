/*
 * Loads currency news and adds Plista ads to the list after each update, following the same order
 * as the other news tabs: superclass update first, then ad insertion, then a widget when the
 * loader has a model. refresh clears the isPlistaLoaded flag before delegating. The inserter lives
 * in a field and is created once. Views are tracked under the currency tracking string.
 */
package de.jalnora.boersennews.news.list.currency;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.plista.list.PlistaInserter;
import de.jalnora.boersennews.ad.plista.list.widget.PlistaWidgetManager;
import de.jalnora.boersennews.market.news.MarketNewsListFragment;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.news.NewsItem;
import de.jalnora.boersennews.tracking.TrackingManager;

import java.io.Serializable;
import java.util.ArrayList;

import serenity.network.NetworkRequest;

/**
 * A fragment for showing currency news from the boersennews backend.
 */
public class CurrencyNewsFragment extends MarketNewsListFragment {

    public static final int NUMBER_OF_PLISTA_ITEMS = 1;
    public static final int AD_POSITION  = 5;


    PlistaInserter plistaInserter;
    boolean isPlistaLoaded = false;

    public static CurrencyNewsFragment newInstance() {
        return new CurrencyNewsFragment();
    }

    @Override
    public void refresh(boolean pullToRefresh) {
        // The flag is cleared before super.refresh, so it is already false while the reload that
        // refresh starts is running.
        isPlistaLoaded = false;
        super.refresh(pullToRefresh);
    }

    @Override
    public NetworkRequest createNetworkRequest() {
        return new BoersennewsApi(getActivity()).createRequestForCurrencyNews();
    }

    @Override
    protected void updateList(Serializable model, boolean pullToRefresh) {
        super.updateList(model, pullToRefresh);

        NewsItem ad = null;
        if (mapper != null) {
            ad = mapper.getFirstNewsItem();
        }
        // Lazy creation keeps one inserter across refreshes, configured once with positions 5 and
        // 15 and repeating ads, and bound to the adapter present at the first update.
        if (plistaInserter == null) {
            plistaInserter = new PlistaInserter(getActivity(), getListAdapter());
            plistaInserter.setPositionList(new Integer[]{5, 15});
            plistaInserter.setRepeatAds(true);
        }
        // The ad is the mapper's first news item, or null without a mapper; model must be an
        // ArrayList, and its size is the count passed along with pullToRefresh.
        plistaInserter.insertIfNotAdFree(pullToRefresh, ad, ((ArrayList) model).size());

        if (getNetworkLoader().hasModel()) {
            // A new manager is made on each update that has a model, and addWidget is given null.
            PlistaWidgetManager widgetManager = new PlistaWidgetManager(getActivity(), getListAdapter());
            widgetManager.addWidget(null);
        }
    }

    @Override
    public void trackView() {
        TrackingManager.getInstance(getActivity()).trackView(getActivity(), getString(R.string.tracking_news_currencies), "Redaktion");
    }

    @Override
    public boolean isTrackable() {
        return true;
    }

}
