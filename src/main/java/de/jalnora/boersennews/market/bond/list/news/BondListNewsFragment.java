/*
 * Shows a list of bond news loaded from the bond-news request, reports the first news item to the
 * hosting activity, and inserts Plista ad slots into the list after each update. The inherited
 * list fragment calls createNetworkRequest, then delivers data through onNewItems and updateList.
 * The host activity must implement MarketNewsListListener, or the cast in onNewItems throws
 * ClassCastException. The PlistaInserter is created on the first update and reused after that.
 */
package de.jalnora.boersennews.market.bond.list.news;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.plista.list.PlistaInserter;
import de.jalnora.boersennews.market.news.MarketNewsListFragment;
import de.jalnora.boersennews.market.news.MarketNewsListListener;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.news.NewsItem;
import de.jalnora.boersennews.tracking.TrackingManager;

import java.io.Serializable;
import java.util.ArrayList;

import serenity.network.NetworkRequest;

public class BondListNewsFragment extends MarketNewsListFragment {

    public static BondListNewsFragment newInstance() {
        return new BondListNewsFragment();
    }

    /**
     * Created on the first updateList call, bound to the list adapter of that moment, and kept so
     * later updates reuse the same positions and settings.
     */
    PlistaInserter plistaInserter;

    @Override
    public NetworkRequest createNetworkRequest() {
        return new BoersennewsApi(getActivity()).createRequestForBondNews();
    }

    @Override
    protected void onNewItems(Serializable listItems) {
        super.onNewItems(listItems);
        // Throws ClassCastException if the host activity does not implement the listener.
        MarketNewsListListener newsListListener = (MarketNewsListListener) getActivity();
        NewsItem firstNewsItem = getViewTypeMapper().getFirstNewsItem();
        newsListListener.onFirstNewsFound(firstNewsItem);
    }

    @Override
    protected void updateList(Serializable listItems, boolean overwriteExpandedModule) {
        super.updateList(listItems, overwriteExpandedModule);

        NewsItem firstNewsItem = null;
        // When mapper is null, firstNewsItem stays null and is passed on as null.
        if (mapper != null) firstNewsItem = mapper.getFirstNewsItem();

        if (plistaInserter == null) {
            plistaInserter = new PlistaInserter(getActivity(), getListAdapter());
            // Ad positions 5 and 15, with repeating turned on.
            plistaInserter.setPositionList(new Integer[]{5, 15});
            plistaInserter.setRepeatAds(true);
        }
        // The cast to a raw ArrayList throws if listItems is not a list; its size is passed as the
        // item count.
        plistaInserter.insertIfNotAdFree(overwriteExpandedModule, firstNewsItem, ((ArrayList) listItems).size());
    }

    @Override
    public void trackView() {
        TrackingManager.getInstance(getActivity()).trackView(getActivity(), getString(R.string.tracking_bonds_news), "Redaktion");
    }

    @Override
    public boolean isTrackable() {
        return true;
    }
}
