/*
 * Loads the discussion thread for one stock and mixes ad rows into it. newInstance stores the
 * stock under the "marketItem" argument. createNetworkRequest asks either for the first page or
 * for entries after the last real discussion item already in the adapter. Each update lets the
 * parent fill the list first, then passes the size of the new batch to a lazily built ad inserter.
 */
package de.jalnora.boersennews.market.stock.detail.discussion;

import android.os.Bundle;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.plista.list.PlistaInserter;
import de.jalnora.boersennews.list.ItemFinder;
import de.jalnora.boersennews.market.detail.Detailable;
import de.jalnora.boersennews.market.discussion.MarketDiscussionItem;
import de.jalnora.boersennews.market.discussion.MarketDiscussionListFragment;
import de.jalnora.boersennews.market.stock.StockItem;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.tracking.TrackingManager;

import java.io.Serializable;
import java.util.ArrayList;

import serenity.network.NetworkRequest;

public class StockDiscussionListFragment extends MarketDiscussionListFragment
{
    PlistaInserter plistaInserter;

    public static StockDiscussionListFragment newInstance(Detailable detailable)
    {
        StockDiscussionListFragment fragment = new StockDiscussionListFragment();

        // A Detailable that is not a StockItem makes this cast throw ClassCastException.
        StockItem marketItem = (StockItem) detailable;

        // put item to list fragment
        Bundle args = new Bundle();
        args.putSerializable("marketItem", marketItem);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public NetworkRequest createNetworkRequest(boolean moreItems)
    {
        BoersennewsApi api = new BoersennewsApi(getActivity());
        StockItem item = (StockItem) getMarketItem();

        if (moreItems)
        {
            // The id of the last adapter entry that is not an ad row becomes the paging cursor, so
            // the cast to MarketDiscussionItem is made on a discussion entry.
            MarketDiscussionItem lastItem =
                    (MarketDiscussionItem) new ItemFinder().getLastItemNotPlista(getListAdapter().getDataSet());

            return api.createRequestForDiscussionByInstrumentId(item.getInstrumentType(),
                    item.getInstrumentId(),
                    lastItem.getId());
        }
        else
        {
            return api.createRequestForDiscussionByInstrumentId(item.getInstrumentType(),
                    item.getInstrumentId());
        }

    }
    
    @Override
    protected void updateList(Serializable loadedData, boolean moreItems)
    {
        super.updateList(loadedData, moreItems);
        
        // The inserter is built on the first update and then reused for later pages, so later
        // calls go to the same instance, set up once with ad positions 5 and 15 and repeating ads.
        if (plistaInserter == null)
        {
            plistaInserter = new PlistaInserter(getActivity(), getListAdapter());
            plistaInserter.setPositionList(new Integer[]
            {
                    5, 15
            });
            plistaInserter.setRepeatAds(true);
        }
        // Only the size of the newly loaded batch is passed, together with the paging flag.
        plistaInserter.insertIfNotAdFree(moreItems,
                null,
                ((ArrayList<?>) loadedData).size());
    }

    @Override
    public void trackView()
    {
        // The tracking name comes from a string resource with its "%shortname%" placeholder
        // replaced by the stock's short name.
        TrackingManager.getInstance(getActivity()).trackView(getActivity(),
                getString(R.string.tracking_stock_detail_discussion).replace("%shortname%",
                        getMarketItem().getShortName()),
                "User",
                3);
    }

}
