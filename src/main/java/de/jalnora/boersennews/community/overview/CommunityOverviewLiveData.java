/*
 * Keeps one shared community overview value for the whole app. The constructor fills it from the
 * cache, and a SmartUpdater then triggers network refreshes through update. While the value has
 * active observers, it also listens on the main event bus. Topic edits and deletions made
 * elsewhere are then patched into its four topic lists in place, without a new fetch. clear
 * removes both the cache entry and the value, then asks for a reload.
 */
package de.jalnora.boersennews.community.overview;

import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.model.Modifier;
import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.SmartUpdater;
import com.galdato.serenity4.model.update.Updatable;
import com.squareup.otto.Subscribe;

import de.jalnora.boersennews.cache.CacheManager;
import de.jalnora.boersennews.discussion.topic.Topic;
import de.jalnora.boersennews.discussion.topic.TopicChangedEvent;
import de.jalnora.boersennews.discussion.topic.TopicDeletedEvent;
import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;

public class CommunityOverviewLiveData extends NetworkLiveData<CommunityOverview> implements Updatable {
    /**
     * Created lazily by getInstance, so every caller, including every CommunityOverviewViewModel,
     * shares this one instance.
     */
    static CommunityOverviewLiveData instance;

    SmartUpdater smartUpdater;

    protected CommunityOverviewLiveData() {
        super();

        // Passes this object to the updater as the Updatable it works on; the boolean and the
        // interval value are SmartUpdater settings.
        smartUpdater = new SmartUpdater(this, true);
        smartUpdater.setActiveUpdateInterval(30);

        // Fills the value from the cache policy at once, so observers can see the last stored
        // overview before any network refresh arrives.
        loadFromCache();
    }

    public static CommunityOverviewLiveData getInstance() {
        if (instance == null) {
            instance = new CommunityOverviewLiveData();
        }
        return instance;
    }

    public void clear() {
        // The cache entry is removed first, then the in-memory value, and only then is a refresh
        // requested, so no copy of the old overview is left.
        Cache.delete(CacheManager.getCommunityOverviewPolicy());

        setValue(null);
        needsUpdate();
    }

    protected void loadFromCache() {
        getLoader().loadFromCache(
                CacheManager.getCommunityOverviewPolicy(),
                setLoadedValue()
        );
    }

    public void needsUpdate() {
        smartUpdater.needsUpdate();
    }

    @Override
    protected void onActive() {
        // Paired with unregister in onInactive, so topic events only reach this overview while it
        // is observed; changes made meanwhile only show up after a later update.
        EventSystem.getMainBus().register(this);

        smartUpdater.onActive();
    }

    @Override
    protected void onInactive() {
        EventSystem.getMainBus().unregister(this);

        smartUpdater.onInactive();
    }

    @Subscribe
    public void onTopicChanged(TopicChangedEvent topicChangedEvent) {
        replaceTopic(topicChangedEvent.getTopic());
        // The lists are changed inside the same value object rather than replaced, so observers
        // must be notified explicitly.
        notifyDataChanged();
    }

    @Subscribe
    public void onTopicDeleted(TopicDeletedEvent topicDeletedEvent) {
        removeTopic(topicDeletedEvent.getTopic());
        notifyDataChanged();
    }

    public void removeTopic(Topic topic) {
        // Does nothing while no overview is loaded; otherwise the topic is removed from each of
        // the four lists, since one topic can appear in several.
        if (getValue() != null) {
            Modifier.with(getValue().getMyTopicList())
                    .remove(topic);

            Modifier.with(getValue().getMarketTopicList())
                    .remove(topic);

            Modifier.with(getValue().getMostActiveTopicList())
                    .remove(topic);

            Modifier.with(getValue().getNewTopicList())
                    .remove(topic);
        }
    }

    /**
     * The topic is replaced in all four lists, as in removeTopic.
     */
    public void replaceTopic(Topic topic) {
        if (getValue() != null) {
            Modifier.with(getValue().getMyTopicList())
                    .replace(topic);

            Modifier.with(getValue().getMarketTopicList())
                    .replace(topic);

            Modifier.with(getValue().getMostActiveTopicList())
                    .replace(topic);

            Modifier.with(getValue().getNewTopicList())
                    .replace(topic);
        }
    }

    @Override
    public void update(EnumSet<Loader.Flag> flags) {
        // Uses the same cache policy as loadFromCache and clear; the flags come from whoever
        // triggers the update, such as the SmartUpdater.
        getLoader().update(
                Api.boersennews.fetchCommunityOverview(),
                setResponseBody(),
                CacheManager.getCommunityOverviewPolicy(),
                flags
        );
    }
}
