/*
 * Lists discussion posts for one fund, loaded from the API by instrument type and ID. Plista ad
 * entries are mixed into the list after each load. The fund goes into the fragment's arguments
 * under "marketItem", and each network request and the tracking view read it back through
 * getMarketItem. Paging continues from the last non-ad entry in the adapter.
 */
package de.jalnora.boersennews.market.fund.detail.discussion;

import android.os.Bundle;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.plista.list.PlistaInserter;
import de.jalnora.boersennews.list.ItemFinder;
import de.jalnora.boersennews.market.detail.Detailable;
import de.jalnora.boersennews.market.discussion.MarketDiscussionItem;
import de.jalnora.boersennews.market.discussion.MarketDiscussionListFragment;
import de.jalnora.boersennews.market.fund.FundItem;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.tracking.TrackingManager;

import java.io.Serializable;
import java.util.ArrayList;

import serenity.network.NetworkRequest;

public class FundDiscussionListFragment extends MarketDiscussionListFragment {

    PlistaInserter plistaInserter;

    public static FundDiscussionListFragment newInstance(Detailable detailable) {
        FundDiscussionListFragment fragment;
        fragment = new FundDiscussionListFragment();

        // Throws ClassCastException for any Detailable that is not a FundItem.
        FundItem marketItem = (FundItem) detailable;

        // Supply marketItem input as an argument.
        Bundle args = new Bundle();
        args.putSerializable("marketItem", marketItem);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public NetworkRequest createNetworkRequest(boolean loadMore) {
        FundItem marketItem = (FundItem) getMarketItem();
        BoersennewsApi api = new BoersennewsApi(getActivity());

        // When loading more, the ID of the last real post is the paging cursor. Ad entries are
        // skipped, since they carry no post ID.
        if (loadMore) {   
            ItemFinder finder = new ItemFinder();
            MarketDiscussionItem lastItem = (MarketDiscussionItem) finder.getLastItemNotPlista(getListAdapter().getDataSet());
            return api.createRequestForDiscussionByInstrumentId(marketItem.getInstrumentType(), marketItem.getInstrumentId(), lastItem.getId());
        } else {
            return api.createRequestForDiscussionByInstrumentId(marketItem.getInstrumentType(), marketItem.getInstrumentId());
        }
    }

    @Override
    protected void updateList(Serializable response, boolean loadMore) {
        super.updateList(response, loadMore);

        // Created once and reused, so its position and repeat settings carry over across loads.
        if (plistaInserter == null) {
            plistaInserter = new PlistaInserter(getActivity(), getListAdapter());
            // Ads go at list positions 5 and 15, repeating because setRepeatAds is true.
            plistaInserter.setPositionList(new Integer[] { 5, 15 });
            plistaInserter.setRepeatAds(true);
        }

        // The response is taken to be a list. Its size is the number of new entries.
        plistaInserter.insertIfNotAdFree(loadMore, null, ((ArrayList) response).size());
    }

    @Override
    public void trackView() {
        // Replaces the "%shortname%" placeholder in the tracking label with the fund's short name.
        TrackingManager.getInstance(getActivity()).trackView(
                getActivity(),
                getString(R.string.tracking_fund_detail_discussion).replace("%shortname%",
                        getMarketItem().getShortName()), "User", TrackingManager.IOL_PANEL);
    }
}
