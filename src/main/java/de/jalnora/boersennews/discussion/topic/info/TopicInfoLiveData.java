/*
 * Holds the user list of one topic, loaded from the first page of the network call for that topic
 * id. While it has active observers, SmartUpdater refreshes it at the configured interval. It also
 * listens on the main event bus, where a TopicUserChangedEvent triggers notifyDataChanged.
 * Registration on the bus and the updater's activity both follow onActive and onInactive.
 */
package de.jalnora.boersennews.discussion.topic.info;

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

public class TopicInfoLiveData extends NetworkLiveData<List<TopicUser>> implements Updatable {

  int topicId;
  SmartUpdater smartUpdater;


  public TopicInfoLiveData(int topicId) {
    this.topicId = topicId;

    smartUpdater = new SmartUpdater(this, false);
    // Both the normal and the active interval are set to 20, so polling runs at the same rate in
    // either mode.
    smartUpdater.setUpdateInterval(20);
    smartUpdater.setActiveUpdateInterval(20);
  }


  @Override
  protected void onActive() {
    // Registers only while active, and onInactive unregisters it, so events reach this instance
    // only while it has observers.
    EventSystem.getMainBus().register(this);
    smartUpdater.onActive();
  }

  @Override
  protected void onInactive() {
    EventSystem.getMainBus().unregister(this);
    smartUpdater.onInactive();
  }


  @Override
  public boolean isEmpty() {
    // Reports non-empty whatever list it holds.
    return false;
  }

  @Subscribe
  public void onTopicUserChanged(TopicUserChangedEvent topicUserChangedEvent) {
    notifyDataChanged();
  }

  @Override
  public void update(EnumSet<Loader.Flag> flags) {
    // Always requests page 1 of the topic's user list. Caller flags such as FORCE are passed
    // through to the loader.
    getLoader().loadFromNetwork(Api.boersennews.fetchTopicUserList(topicId, 1), setResponseBody(), flags);
  }

}
