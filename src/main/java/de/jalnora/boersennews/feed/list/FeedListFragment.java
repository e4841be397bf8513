/*
 * Loads the feed item list over the network, caches the raw response and turns it into a FeedList
 * for the adapter and the host activity. The request and the cache key are both built from
 * FeedManager's feed id string, so feedManager must be set in init before the loader is created.
 * Each parsed list is passed to the activity as FeedListListener, and the adapter gets a header
 * row on every view update.
 */
package de.jalnora.boersennews.feed.list;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.feed.FeedItemBuilder;
import de.jalnora.boersennews.feed.FeedManager;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.tracking.ErrorHandler;
import de.jalnora.boersennews.tracking.TrackingManager;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

import serenity.data.ModelBuilder;
import serenity.data.cache.SharedPreferenceCache;
import serenity.layout.NetworkListFragment;
import serenity.layout.view.list.RecyclerView;
import serenity.network.NetworkException;
import serenity.network.NetworkLoader;
import serenity.network.NetworkRequest;
import serenity.network.NetworkResponseValidator;

public class FeedListFragment extends NetworkListFragment implements NetworkLoader.Callbacks, ModelBuilder{

    public static FeedListFragment newInstance() {
        return new FeedListFragment();
    }

    FeedManager feedManager;

    @Override
    protected void init() {
        super.init();
        setMasterTitle(getString(R.string.feed_list_title));
        // Must exist before createNetworkLoader runs, since the cache key needs feedManager
        // through createNetworkRequest.
        feedManager = new FeedManager(getActivity());
    }

    @Override
    protected String getEmptyInfoText() {
        return getString(R.string.feed_intro);
    }

    @Override
    protected int getEmptyInfoIcon() {
        return 0;
    }

    @Override
    protected NetworkLoader createNetworkLoader() {
        SharedPreferenceCache cache = new SharedPreferenceCache(getActivity());
        // Use class itself as callbacks
        NetworkLoader loader = new NetworkLoader(getActivity(), this);
        loader.setDataValidator(new NetworkResponseValidator(getActivity()));
        // The cache key is the request URL, built from a request that is given the current feed id
        // string. A change in the saved ids therefore leads to a different key than before.
        loader.setCache(cache, getCacheKey(), getCacheTime());
        loader.setModelBuilder(this);
        return loader;
    }

    protected String getCacheKey() {
        // Builds a whole request only to read its URL; createNetworkRequest ignores the
        // forceRefresh flag.
        return createNetworkRequest(false).getRequestUrl();
    }

    @Override
    public Serializable buildModel(Object data) throws Exception {
        String response = (String) data;
        JSONObject json = new JSONObject(response);
        // The array sits at list.list. A missing outer "list" object makes getJSONObject throw out
        // of buildModel, while a missing inner array gives null, which buildList turns into an
        // empty FeedList.
        JSONArray array = json.getJSONObject("list").optJSONArray("list");
        return new FeedItemBuilder().buildList(array);
    }

    @Override
    protected void onNewItems(Serializable list) {
        // The host activity must implement FeedListListener, because the cast is unchecked.
        FeedList feedList = (FeedList) list;
        ((FeedListListener)getActivity()).onNewFeedList(feedList);
    }

    @Override
    protected void updateViews() {
        super.updateViews();
        // The header is set after the base update on each refresh.
        getListAdapter().setHeader();
    }

    @Override
    protected RecyclerView.Adapter createListAdapter() {
        return new FeedListAdapter();
    }

    @Override
    public NetworkRequest createNetworkRequest(boolean forceRefresh) {
        BoersennewsApi request = new BoersennewsApi(getActivity());
        return request.createRequestForFeeds(feedManager.getFeedIdListString());
    }

    @Override
    public void trackView() {
        // Tracked under the feeds list screen name with the fixed label "Redaktion".
        TrackingManager.getInstance(getActivity()).trackView(getActivity(), getString(R.string.tracking_feeds_list), "Redaktion");
    }

    @Override
    protected void handleNetworkException(NetworkException e) {
        ErrorHandler.getInstance().onNetworkException(getActivity(), e);
    }

    protected int getCacheTime() {
       // 60 * 60 = 3600, passed to the loader as the cache lifetime, in the same unit FeedManager
       // uses for its 24-day constant.
       return 60 * 60;
    }

    @Override
    public boolean isTrackable() {
        return true;
    }
}
