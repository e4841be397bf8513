/*
 * Loads the complete moderator list of one topic from the boersennews API in a single request and
 * hands the response to setResponseBody(). Refreshes come from the SmartUpdater and from
 * TopicUserChangedEvent messages. The live data is registered on the main bus only while it has
 * active observers.
 */
package de.jalnora.boersennews.discussion.topic.user.moderator;

import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.SmartUpdater;
import com.galdato.serenity4.model.update.Updatable;
import com.squareup.otto.Subscribe;

import de.jalnora.boersennews.discussion.topic.user.TopicUser;
import de.jalnora.boersennews.discussion.topic.user.TopicUserChangedEvent;
import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;
import java.util.List;

public class TopicModeratorListLiveData extends NetworkLiveData<List<TopicUser>> implements Updatable {

    int topicId;

    SmartUpdater smartUpdater;

    public TopicModeratorListLiveData(int topicId) {
        this.topicId = topicId;

        smartUpdater = new SmartUpdater(this, false);
        smartUpdater.setUpdateInterval(20);
        smartUpdater.setActiveUpdateInterval(20);
    }

    @Override
    public boolean isEmpty() {
        // A value that is not loaded yet (null) is not reported as empty; only a loaded list
        // without moderators is.
        return getValue() != null && getValue().isEmpty();
    }

    @Override
    protected void onActive() {
        smartUpdater.onActive();
        EventSystem.getMainBus().register(this);
    }

    @Override
    protected void onInactive() {
        smartUpdater.onInactive();
        EventSystem.getMainBus().unregister(this);
    }

    @Subscribe
    public void onTopicUserChangedEvent(TopicUserChangedEvent event) {
        smartUpdater.needsUpdate();
    }

    @Override
    public void update(EnumSet<Loader.Flag> flags) {
        if (isUpdatesEnabled(flags)) {
            // With no pages, each refresh fetches the whole list, so unlike the participant list
            // there is no page-based switch for updates.
            getLoader().loadFromNetwork(Api.boersennews.fetchTopicModeratorList(topicId), setResponseBody(), flags);
        }
    }
}
