/*
 * Shows a single, non-paged list of news discussions. createNetworkRequest fetches the first page
 * of the discussion list and ignores loadNext. addItems keeps only entries typed as news
 * discussions, so other entries in the same response never appear. The adapter keeps
 * DiscussionListAdapter's default settings.
 */
package de.jalnora.boersennews.discussion.latest.news;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.discussion.DiscussionListFragment;
import de.jalnora.boersennews.discussion.article.DiscussionItem;
import de.jalnora.boersennews.discussion.article.DiscussionListAdapter;
import de.jalnora.boersennews.discussion.article.NewsDiscussionItem;
import de.jalnora.boersennews.discussion.article.NewsDiscussionViewFactory;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.tracking.TrackingManager;

import java.io.Serializable;
import java.util.ArrayList;

import serenity.layout.view.list.RecyclerView;
import serenity.network.NetworkRequest;

public class LatestNewsDiscussionListFragment extends DiscussionListFragment {

    /**
     * Default Constructor for the LatestNewsDiscussionListFragment. Do not use! Use instead newInstance(). Needed by
     * Android.
     */
    public LatestNewsDiscussionListFragment() {

    }

    /**
     * Creates a new Instance of a LatestNewsDiscussionListFragment.
     * 
     * @return a new LatestNewsDiscussionListFragment
     */
    public static LatestNewsDiscussionListFragment newInstance() {
        return new LatestNewsDiscussionListFragment();
    }

    @Override
    public NetworkRequest createNetworkRequest(boolean loadNext) {
        BoersennewsApi api = new BoersennewsApi(getActivity());
        // loadNext is not used, so every request asks for the same first page.
        return api.createRequestForDiscussionList();
    }

    @Override
    protected RecyclerView.Adapter createListAdapter() {
        return new DiscussionListAdapter();
    }

    @Override
    protected boolean isInfiniteList() {
        return false;
    }

    @Override
    protected void addItems(Serializable dataSet, boolean loadNext) {
        ArrayList<DiscussionItem> list = (ArrayList<DiscussionItem>) dataSet;
        for (DiscussionItem discussion : list) {
            // Entries of any other type are skipped, not converted. A response of ten items with
            // three of another type adds seven rows.
            if (discussion.getType().equals("newsDiscussion")) {
                NewsDiscussionItem newsDiscussion = (NewsDiscussionItem) discussion;
                getListAdapter().addItem(newsDiscussion, NewsDiscussionViewFactory.VIEW_TYPE);
            }
        }
    }

    @Override
    public void trackView() {
        // Uses the news_in_focus string as the tracking name.
        TrackingManager.getInstance(getActivity()).trackView(getActivity(), getString(R.string.news_in_focus), "User", TrackingManager.IOL_PANEL);
    }

}
