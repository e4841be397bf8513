/*
 * Reports to the server, by id, which instrument, user or topic was picked from search results.
 * get() returns a new instance on each call, each with its own NetworkLoader. On a successful
 * response the matching search live data is flagged for update: market for instruments, community
 * for users and topics.
 */
package de.jalnora.boersennews.search;

import com.galdato.serenity4.model.loader.network.NetworkLoader;

import de.jalnora.boersennews.discussion.topic.Topic;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.network.ApiResponse;
import de.jalnora.boersennews.search.community.CommunitySearchLiveData;
import de.jalnora.boersennews.search.market.MarketSearchLiveData;
import de.jalnora.boersennews.user.User;

public class SearchTracker {

    NetworkLoader loader = new NetworkLoader();

    public static SearchTracker get() {
        return new SearchTracker();
    }

    public NetworkLoader getLoader() {
        return loader;
    }

    protected void onInstrumentTracked(ApiResponse response) {
        // A failed response leaves the search data untouched.
        if (response.getStatus().isSuccess()) {
            MarketSearchLiveData.getInstance().needsUpdate();
        }
    }

    /**
     * Topic and user picks both flag the community search, since both kinds of result are shown
     * there.
     */
    protected void onTopicTracked(ApiResponse response) {
        if (response.getStatus().isSuccess()) {
            CommunitySearchLiveData.getInstance().needsUpdate();
        }
    }

    protected void onUserTracked(ApiResponse response) {
        if (response.getStatus().isSuccess()) {
            CommunitySearchLiveData.getInstance().needsUpdate();
        }
    }

    public void track(Instrument instrument) {
        getLoader().loadFromNetwork(Api.boersennews.trackInstrumentSearch(instrument.getId()),
                loader.onSuccess(this::onInstrumentTracked));
    }

    public void track(User user) {
        getLoader().loadFromNetwork(Api.boersennews.trackUserSearch(user.getId()),
                loader.onSuccess(this::onUserTracked));
    }

    public void track(Topic topic) {
        getLoader().loadFromNetwork(Api.boersennews.trackTopicSearch(topic.getId()),
                loader.onSuccess(this::onTopicTracked));
    }
}
