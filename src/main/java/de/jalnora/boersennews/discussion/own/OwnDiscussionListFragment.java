/*
 * Lists the discussions fetched through the my-article discussion request, paged by the id of the
 * last loaded item. createNetworkRequest builds the request for the first or the next page.
 * createListAdapter hides nicknames but shows titles, and addItems maps each item to the market or
 * news cell by its type string. getEmptyInfoIcon and getEmptyInfoText supply the discussion icon
 * and the no_my_discussion text for an empty list, and trackView reports the own-discussion
 * tracking name.
 */
package de.jalnora.boersennews.discussion.own;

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

public class OwnDiscussionListFragment extends DiscussionListFragment {

    /**
     * Default Constructor for the OwnDiscussionListFragment. Do not use! Use instead newInstance(). Needed by Android.
     */
    public OwnDiscussionListFragment() {

    }

    /**
     * Creates a new Instance of a OwnDiscussionListFragment.
     * 
     * @return a new OwnDiscussionListFragment
     */
    public static OwnDiscussionListFragment newInstance() {
        return new OwnDiscussionListFragment();
    }

    @Override
    public NetworkRequest createNetworkRequest(boolean loadNext) {
        BoersennewsApi api = new BoersennewsApi(getActivity());
        if (loadNext) {
            // The next page starts after the id of the item that getLastItemNotPlista returns from
            // the current data set. An item with id 812 gives
            // createRequestForDiscussionMyArticle("812").
            DiscussionItem discussion = (DiscussionItem) new ItemFinder().getLastItemNotPlista(getListAdapter().getDataSet());
            return api.createRequestForDiscussionMyArticle(String.valueOf(discussion.getId()));
        }
        return api.createRequestForDiscussionMyArticle();
    }

    @Override
    protected RecyclerView.Adapter createListAdapter() {
        DiscussionListAdapter adapter = new DiscussionListAdapter();
        // Nicknames are hidden in this list, unlike the latest list, which sets this flag to true.
        adapter.setIsNicknameAvailable(false);
        adapter.setIsTitle(true);

        return adapter;
    }

    @Override
    protected void addItems(Serializable dataSet, boolean loadNext) {
        ArrayList<DiscussionItem> list = (ArrayList<DiscussionItem>) dataSet;
        for (DiscussionItem discussionItem : list) {
            // This is an exact match on "marketDiscussion". Any other type is cast to
            // NewsDiscussionItem, so the response must hold only these two item classes.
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
    protected int getEmptyInfoIcon() {
        return R.drawable.material_discussion_black;
    }

    @Override
    protected String getEmptyInfoText() {
        return getString(R.string.no_my_discussion);
    }

    @Override
    protected boolean isInfiniteList() {
        // Marks the list as paged, matching the loadNext branch in createNetworkRequest.
        return true;
    }

    @Override
    public void trackView() {
        TrackingManager.getInstance(getActivity()).trackView(getActivity(), getString(R.string.tracking_discussion_own), "User", TrackingManager.IOL_PANEL);
    }
}
