/*
 * Holds the participant list of one topic and loads it from the boersennews API in pages starting
 * at 1. update fetches page 1 and replaces the whole value, while loadPage appends later pages to
 * it. Periodic refreshes and TopicUserChangedEvent messages from the main bus both go through the
 * SmartUpdater. Refreshing is switched off while a page other than the first is in view.
 */
package de.jalnora.boersennews.discussion.topic.user.list;

import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.SmartUpdater;
import com.galdato.serenity4.model.update.Updatable;
import com.galdato.serenity4.view.list.Pageable;
import com.squareup.otto.Subscribe;

import de.jalnora.boersennews.discussion.topic.user.TopicUser;
import de.jalnora.boersennews.discussion.topic.user.TopicUserChangedEvent;
import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;
import java.util.List;

public class TopicUserListLiveData extends NetworkLiveData<List<TopicUser>> implements Updatable, Pageable {

    int topicId;
    int pageSize;

    SmartUpdater smartUpdater;

    public TopicUserListLiveData(int topicId) {
        this.topicId = topicId;

        smartUpdater = new SmartUpdater(this, false);
        smartUpdater.setUpdateInterval(20);
        smartUpdater.setActiveUpdateInterval(20);
    }

    @Override
    public boolean isEmpty() {
        // A value that is not loaded yet (null) does not count as empty; only a loaded list with
        // no users does.
        return getValue() != null && getValue().isEmpty();
    }

    @Override
    public int getItemCount() {
        return getValue() != null ? getValue().size() : 0;
    }

    @Override
    public void loadPage(int pageNumber) {
        getLoader().loadFromNetwork(
                Api.boersennews.fetchTopicUserList(topicId, pageNumber),
                onSuccess(this::nextPageLoaded),
                EnumSet.of(Loader.Flag.IF_NOT_LOADING)
        );
    }

    @Override
    public int getFirstPageNumber() {
        return 1;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    protected void nextPageLoaded(List<TopicUser> data) {
        getValue().addAll(data);
        notifyDataChanged();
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

    @Override
    public void onScrolledToPage(int pageNumber) {
        // A refresh reloads only page 1, and onUpdated replaces the value with it. Leaving updates
        // on past page 1 would therefore drop the pages appended by loadPage.
        setUpdatesEnabled(pageNumber == getFirstPageNumber());
    }

    @Subscribe
    public void onTopicUserChangedEvent(TopicUserChangedEvent event) {
        smartUpdater.needsUpdate();
    }

    protected void onUpdated(List<TopicUser> topicUserList) {
        if (topicUserList != null) {
            // pageSize is the size of the latest first page; for example, 25 users on page 1 give
            // a page size of 25. A null result leaves both the value and pageSize unchanged.
            pageSize = topicUserList.size();
            setValue(topicUserList);
        }
    }

    @Override
    public void update(EnumSet<Loader.Flag> flags) {
        if (isUpdatesEnabled(flags)) {
            getLoader().loadFromNetwork(Api.boersennews.fetchTopicUserList(topicId, getFirstPageNumber()), onSuccess(this::onUpdated), flags);
        }
    }
}
