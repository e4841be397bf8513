/*
 * Shows the general discussion hotlist as one non-paged list. The ranking request is the same
 * whether or not loadNext is set, and buildModel turns the String response into a
 * DiscussionHotList. DiscussionHotListAdapter binds each item through a
 * DiscussionHotListViewFactory cell that shows rank, rank change, name, quote and performance.
 */
package de.jalnora.boersennews.discussion.ranking.hotlist;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.discussion.DiscussionListFragment;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.tracking.TrackingManager;

import java.io.Serializable;

import org.json.JSONObject;

import serenity.layout.view.list.RecyclerView;
import serenity.network.NetworkRequest;

public class DiscussionHotListFragment extends DiscussionListFragment {

    /**
     * Default Constructor for the DiscussionHotListFragment. Do not use! Use instead newInstance(). Needed by Android.
     */
    public DiscussionHotListFragment() {

    }

    /**
     * Creates a new Instance of a DiscussionHotListFragment.
     * 
     * @return a new DiscussionHotListFragment
     */
    public static DiscussionHotListFragment newInstance() {
        return new DiscussionHotListFragment();
    }

    @Override
    protected boolean isInfiniteList() {
        return false;
    }

    @Override
    public NetworkRequest createNetworkRequest(boolean loadNext) {
        BoersennewsApi api = new BoersennewsApi(getActivity());
        // loadNext is not used, so a repeat call fetches the whole ranking again.
        return api.createRequestForDiscussionRanking();
    }

    @Override
    protected RecyclerView.Adapter createListAdapter() {
        return new DiscussionHotListAdapter();
    }

    @Override
    public Serializable buildModel(Object responseObject) throws Exception {
        // responseObject is cast to String. Any other response type throws ClassCastException,
        // which the throws clause of buildModel lets propagate.
        JSONObject jsonObject = new JSONObject((String) responseObject);
        DiscussionHotListItemBuilder builder = new DiscussionHotListItemBuilder();
        return builder.buildList(jsonObject);
    }

    @Override
    public void trackView() {
        TrackingManager.getInstance(getActivity()).trackView(getActivity(), getString(R.string.tracking_discussion_hotlist), "User", TrackingManager.IOL_PANEL);
    }
}
