/*
 * Shows the latest discussions of all kinds in a paged list. createListAdapter sets up an adapter
 * that shows nicknames and titles. createNetworkRequest asks for the first page or, when loadNext
 * is set, for the page after the last loaded discussion. addItems puts each parsed item into the
 * market or news view type by its type string, and trackView reports the screen under the
 * latest-discussion tracking name.
 */
package de.jalnora.boersennews.discussion.latest;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.discussion.DiscussionListFragment;
import de.jalnora.boersennews.discussion.article.DiscussionItem;
import de.jalnora.boersennews.discussion.article.DiscussionListAdapter;
import de.jalnora.boersennews.discussion.article.NewsDiscussionItem;
import de.jalnora.boersennews.discussion.article.NewsDiscussionViewFactory;
import de.jalnora.boersennews.list.ItemFinder;
import de.jalnora.boersennews.market.discussion.MarketDiscussionItem;
import de.jalnora.boersennews.market.discussion.MarketDiscussionViewFactory;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.tracking.TrackingManager;

import java.io.Serializable;
import java.util.ArrayList;

import serenity.layout.view.list.RecyclerView;
import serenity.network.NetworkRequest;

public class LatestDiscussionListFragment extends DiscussionListFragment {

    /**
     * Default Constructor for the LatestDiscussionListFragment. Do not use! Use instead newInstance(). Needed by
     * Android.
     */
    public LatestDiscussionListFragment() {

    }

    /**
     * Creates a new Instance of a LatestDiscussionListFragment.
     * 
     * @return a new LatestDiscussionListFragment
     */
    public static LatestDiscussionListFragment newInstance() {
        return new LatestDiscussionListFragment();
    }

    @Override
    protected RecyclerView.Adapter createListAdapter() {
        DiscussionListAdapter adapter = new DiscussionListAdapter();
        adapter.setIsNicknameAvailable(true);
        adapter.setIsTitle(true);

        return adapter;
    }

    @Override
    public NetworkRequest createNetworkRequest(boolean loadNext) {
        BoersennewsApi api = new BoersennewsApi(getActivity());
        if (loadNext) {
            // The paging cursor is the id of the item that getLastItemNotPlista picks from the
            // adapter's data set, and that item must be a DiscussionItem. If its id is 4711, the
            // next request is createRequestForDiscussionList("4711").
            DiscussionItem discussion = (DiscussionItem) new ItemFinder().getLastItemNotPlista(getListAdapter().getDataSet());
            return api.createRequestForDiscussionList(String.valueOf(discussion.getId()));
        }
        // Without loadNext the request carries no cursor and fetches the first page.
        return api.createRequestForDiscussionList();
    }

    @Override
    protected void addItems(Serializable dataSet, boolean loadNext) {
        // The data set must be an ArrayList of DiscussionItem. The cast is unchecked, so a wrong
        // element type fails only when the elements are read in the loop.
        ArrayList<DiscussionItem> list = (ArrayList<DiscussionItem>) dataSet;
        for (DiscussionItem discussionItem : list) {
            // Only the exact string "marketDiscussion" selects the market cell. Any other type,
            // including a differently cased one, is cast to NewsDiscussionItem, so those items
            // must really be that class, and getType() must not return null.
            if (discussionItem.getType().equals("marketDiscussion")) {
                MarketDiscussionItem discussion = (MarketDiscussionItem) discussionItem;
                getListAdapter().addItem(discussion, MarketDiscussionViewFactory.VIEW_TYPE);
            }
            else {
                NewsDiscussionItem discussion = (NewsDiscussionItem) discussionItem;
                getListAdapter().addItem(discussion, NewsDiscussionViewFactory.VIEW_TYPE);
            }
        }

    }

    @Override
    public void trackView() {
        TrackingManager.getInstance(getActivity()).trackView(getActivity(), getString(R.string.tracking_discussion_latest), "User", TrackingManager.IOL_PANEL);
    }
}
