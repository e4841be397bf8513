/*
 * Holds a topic's applicant list and refreshes it from the network. A SmartUpdater gets this
 * object as its Updatable. When the flags allow updates, update(flags) fetches the list for
 * topicId. While observed, the LiveData is registered on the main event bus, and each
 * TopicUserChangedEvent asks the updater for a new load.
 */
package de.jalnora.boersennews.discussion.topic.user.applicant;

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

/**
 * A list of applicants on a topic that responds to {@link TopicUserChangedEvent}s.
 */
public class TopicApplicantListLiveData extends NetworkLiveData<List<TopicUser>> implements Updatable {

    int topicId;

    SmartUpdater smartUpdater;

    public TopicApplicantListLiveData(int topicId) {
        this.topicId = topicId;

        smartUpdater = new SmartUpdater(this, false);

        // One value serves as both the regular and the active update interval.
        int updateInterval = 20;
        smartUpdater.setUpdateInterval(updateInterval);
        smartUpdater.setActiveUpdateInterval(updateInterval);
    }

    @Override
    public boolean isEmpty() {
        // A null value means nothing has loaded yet and counts as not empty; only a loaded list
        // with no entries returns true.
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
        if(isUpdatesEnabled(flags)) {
            getLoader().loadFromNetwork(Api.boersennews.fetchTopicApplicantList(topicId), setResponseBody(), flags);
        }
    }

}
