/*
 * Holds the user list of one topic, loaded from the network for topicId and refreshed by a
 * SmartUpdater with an active update interval of 10 while observed. While active, it also listens
 * on the main event bus, and each TopicUserChangedEvent marks the data as changed.
 */
package de.jalnora.boersennews.discussion.topic.user;

import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.SmartUpdater;
import com.galdato.serenity4.model.update.Updatable;
import com.squareup.otto.Subscribe;

import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;
import java.util.List;

public class TopicUserLiveData extends NetworkLiveData<List<TopicUser>> implements Updatable {

    int topicId;

    SmartUpdater smartUpdater;

    public TopicUserLiveData(int topicId) {
        this.topicId = topicId;

        smartUpdater = new SmartUpdater(this, false);
        smartUpdater.setActiveUpdateInterval(10);
    }

    @Override
    public boolean isEmpty() {
        // A list not yet loaded (null) counts as not empty, so only a loaded empty list is empty.
        return getValue() != null && getValue().isEmpty();
    }

    @Override
    protected void onActive() {
        EventSystem.getMainBus().register(this);
        smartUpdater.onActive();
    }

    @Override
    protected void onInactive() {
        // Mirrors onActive, so the bus holds this object only while it has active observers.
        EventSystem.getMainBus().unregister(this);
        smartUpdater.onInactive();
    }

    @Subscribe
    public void onTopicUserChanged(TopicUserChangedEvent event) {
        notifyDataChanged();
    }

    @Override
    public void update(EnumSet<Loader.Flag> extraFlags) {
        getLoader().loadFromNetwork(
                Api.boersennews.fetchTopicUserList(topicId),
                setResponseBody(),
                extraFlags
        );
    }
}
