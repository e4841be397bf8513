/*
 * Lists discussions for the user's watchlist in a discussion list whose adapter shows nicknames
 * and titles. The first load requests the watchlist discussion endpoint without an id. Additional
 * loads pass the id of the last list item that is not a Plista entry. Each returned item is added
 * to the adapter with a number chosen by its type string.
 */
package de.jalnora.boersennews.overview.discussion;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.discussion.DiscussionListFragment;
import de.jalnora.boersennews.discussion.article.DiscussionItem;
import de.jalnora.boersennews.discussion.article.DiscussionListAdapter;
import de.jalnora.boersennews.discussion.article.NewsDiscussionItem;
import de.jalnora.boersennews.list.ItemFinder;
import de.jalnora.boersennews.market.discussion.MarketDiscussionItem;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.tracking.TrackingManager;

import java.io.Serializable;
import java.util.ArrayList;

import serenity.layout.view.list.RecyclerView;
import serenity.network.NetworkRequest;

/**
 * Our watchlist discussions view fragment extends from {@link DiscussionListFragment} which implements a recyclerview and create the
 * appropriated  http request to retrieve data from the watchlist endpoints.
 * The content consists of {@link DiscussionItem}
 */
public class WatchlistDiscussionFragment extends DiscussionListFragment {

    /**
     * Creates a new instance of this fragment.
     *
     * @return the fragment instance
     */
    public static WatchlistDiscussionFragment newInstance() {
        return new WatchlistDiscussionFragment();
    }

    @Override
    protected RecyclerView.Adapter createListAdapter() {
        DiscussionListAdapter oAdapter = new DiscussionListAdapter();
        oAdapter.setIsNicknameAvailable(true);
        oAdapter.setIsTitle(true);

        return oAdapter;
    }

    @Override
    public NetworkRequest createNetworkRequest(boolean isAdditionalLoad) {
        BoersennewsApi api = new BoersennewsApi(getActivity());
        NetworkRequest request;


        if (isAdditionalLoad) {
            // Plista entries are skipped, and the cast requires the last remaining item to be a
            // DiscussionItem whose id marks where the additional load continues.
            DiscussionItem lastDiscussionItem = (DiscussionItem) new ItemFinder().getLastItemNotPlista(getListAdapter().getDataSet());


            request = api.createRequestForDiscussionByWatchlist(String.valueOf(lastDiscussionItem.getId()));
        } else {
            request = api.createRequestForDiscussionByWatchlist();
        }

        return request;
    }

    @Override
    protected void addItems(Serializable model, boolean isAdditionalLoad) {
        // The cast is unchecked, so a wrong element type only surfaces at the casts in the loop.
        ArrayList<DiscussionItem> discussionItemArrayList = (ArrayList<DiscussionItem>) model;

        for (DiscussionItem item : discussionItemArrayList) {

            // Items typed "marketDiscussion" are added as MarketDiscussionItem with 45. Every
            // other type is cast to NewsDiscussionItem and added with 48, so another subclass
            // throws ClassCastException, and a null type throws NullPointerException.
            if (item.getType().equals("marketDiscussion")) {
                MarketDiscussionItem currentItem = (MarketDiscussionItem) item;

                getListAdapter().addItem(currentItem, 45);
            } else {
                NewsDiscussionItem currentItem = (NewsDiscussionItem) item;

                getListAdapter().addItem(currentItem, 48);
            }
        }
    }

    @Override
    protected String getEmptyInfoText() {
        return getString(R.string.no_watchlist_discussion);
    }

    @Override
    protected int getEmptyInfoIcon() {
        return R.drawable.material_discussion_black;
    }

    @Override
    public void trackView() {
        // Reports the view under the overview-discussions tracking name, passing "User" and the
        // IOL panel constant.
        TrackingManager
                .getInstance(getActivity())
                .trackView(getActivity(), getString(R.string.tracking_overview_discussions), "User", TrackingManager.IOL_PANEL);
    }
}
