/*
 * Shows the crypto discussion hotlist as a single non-paged list. createNetworkRequest ignores
 * loadNext and always asks for the crypto ranking. buildModel parses the String response into a
 * DiscussionHotList through DiscussionHotListItemBuilder, and DiscussionHotListAdapter renders
 * each entry with a DiscussionHotListViewFactory cell. It differs from DiscussionHotListFragment
 * only in the request and the tracking name.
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

public class DiscussionHotCryptoListFragment extends DiscussionListFragment {

    /**
     * Default Constructor for the DiscussionHotCryptoListFragment. Do not use! Use instead newInstance(). Needed by
     * Android.
     */
    public DiscussionHotCryptoListFragment() {

    }

    /**
     * Creates a new Instance of a DiscussionHotCryptoListFragment.
     *
     * @return a new DiscussionHotCryptoListFragment
     */
    public static DiscussionHotCryptoListFragment newInstance() {
        return new DiscussionHotCryptoListFragment();
    }

    @Override
    protected boolean isInfiniteList() {
        return false;
    }

    @Override
    public NetworkRequest createNetworkRequest(boolean loadNext) {
        BoersennewsApi api = new BoersennewsApi(getActivity());
        return api.createRequestForDiscussionCryptoRanking();
    }

    @Override
    protected RecyclerView.Adapter createListAdapter() {
        return new DiscussionHotListAdapter();
    }

    @Override
    public Serializable buildModel(Object responseObject) throws Exception {
        // The response must be a JSON string with a ranking object that holds a list array. Each
        // entry becomes a DiscussionHotListItem with position, lastPosition, count and its market
        // item.
        JSONObject jsonObject = new JSONObject((String) responseObject);
        DiscussionHotListItemBuilder builder = new DiscussionHotListItemBuilder();
        return builder.buildList(jsonObject);
    }

    @Override
    public void trackView() {
        TrackingManager.getInstance(getActivity()).trackView(getActivity(), getString(R.string.tracking_discussion_crypto_hotlist), "User", TrackingManager.IOL_PANEL);
    }
}
