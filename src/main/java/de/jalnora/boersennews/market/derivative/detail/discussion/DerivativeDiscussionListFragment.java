/*
 * Shows the discussion thread for a derivative instrument and mixes ad cells into the list.
 * createNetworkRequest asks the API for posts by instrument type and id, either as a first page
 * or, when loading more, as the page after the id of the last post in the adapter. updateList
 * first lets the parent handle the received page, then hands the page size to an inserter that is
 * created on the first update and kept for every later page.
 */
package de.jalnora.boersennews.market.derivative.detail.discussion;

import android.os.Bundle;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.plista.list.PlistaInserter;
import de.jalnora.boersennews.market.derivative.DerivativeItem;
import de.jalnora.boersennews.market.detail.Detailable;
import de.jalnora.boersennews.market.discussion.MarketDiscussionItem;
import de.jalnora.boersennews.market.discussion.MarketDiscussionListFragment;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.tracking.TrackingManager;

import java.io.Serializable;
import java.util.ArrayList;

import serenity.network.NetworkRequest;

public class DerivativeDiscussionListFragment extends MarketDiscussionListFragment {

    /**
     * Stays null until the first updateList call and is then reused, so later pages go through the
     * same inserter with the same position settings.
     */
    PlistaInserter plistaInserter;

    @SuppressWarnings("unused")
    public static DerivativeDiscussionListFragment newInstance(Detailable marketItem) {
        DerivativeDiscussionListFragment instance = new DerivativeDiscussionListFragment();

        Bundle arguments = new Bundle();
        arguments.putSerializable("marketItem", marketItem);

        instance.setArguments(arguments);

        return instance;
    }

    @Override
    public NetworkRequest createNetworkRequest(boolean loadMore) {
        BoersennewsApi boersennewsApi = new BoersennewsApi(getActivity());
        // The item passed to newInstance must be a DerivativeItem; any other Detailable fails with
        // ClassCastException here.
        DerivativeItem marketItem = (DerivativeItem) getMarketItem();

        if (loadMore) {
            // The id of the last entry is the paging cursor, so the adapter's last item must be a
            // MarketDiscussionItem for this cast to succeed.
            int lastEntryId = ((MarketDiscussionItem) getListAdapter().getLastItem()).getId();
            return boersennewsApi.createRequestForDiscussionByInstrumentId(marketItem.getInstrumentType(), marketItem.getInstrumentId(), lastEntryId);
        }

        return boersennewsApi.createRequestForDiscussionByInstrumentId(marketItem.getInstrumentType(), marketItem.getInstrumentId());
    }

    @Override
    protected void updateList(Serializable serializable, boolean loadMore) {
        super.updateList(serializable, loadMore);

        // Only the size of this page is used below.
        ArrayList items = (ArrayList) serializable;

        if (this.plistaInserter == null) {
            this.plistaInserter = new PlistaInserter(getActivity(), getListAdapter());
            // Ads go at positions 5 and 15, and repeating is switched on.
            this.plistaInserter.setPositionList(new Integer[] {5, 15});
            this.plistaInserter.setRepeatAds(true);
        }

        // Runs after super.updateList, so the adapter already holds the new items when the
        // inserter is given loadMore and this page's size.
        this.plistaInserter.insertIfNotAdFree(loadMore, null, items.size());
    }

    @Override
    public void trackView() {
        // The %shortname% placeholder in the tracking string is replaced with the item's short
        // name.
        TrackingManager.getInstance(getActivity()).trackView(getActivity(),
                getString(R.string.tracking_derivative_detail_discussion)
                        .replace("%shortname%", getMarketItem().getShortName()), "User", TrackingManager.IOL_PANEL);
    }
}
