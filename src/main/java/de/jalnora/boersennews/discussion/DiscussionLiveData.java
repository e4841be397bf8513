/*
 * Keeps one topic's discussion up to date. The constructor fetches the full discussion, and a
 * Repeater polls for messages newer than the newest known one while observers are active. loadPage
 * fetches messages older than the oldest one. The message list is kept newest first, with index 0
 * the latest and the last index the oldest, and both merge methods depend on that order. Each
 * loaded batch goes through the optional MessageVisibilityManager before it is merged or set.
 * onReuse refetches when a cached instance is handed out again.
 */
package de.jalnora.boersennews.discussion;

import com.galdato.serenity4.app.timing.Repeater;
import com.galdato.serenity4.model.LiveDataCache;
import com.galdato.serenity4.model.Modifier;
import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.Updatable;
import com.galdato.serenity4.view.list.Pageable;

import de.jalnora.boersennews.discussion.message.Message;
import de.jalnora.boersennews.discussion.message.MessageVisibilityManager;
import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;
import java.util.List;

public class DiscussionLiveData extends NetworkLiveData<Discussion>
                                implements Updatable, Pageable, LiveDataCache.ReuseCallback {
    /**
     * Period passed to Repeater.register for poll.
     */
    public static final int POLLING_INTERVAL = 15;

    /**
     * Taken in onUpdated from the message count of the last full fetch.
     */
    int pageSize;
    Repeater pollingRepeater;
    MessageVisibilityManager visibilityManager;

    int topicId;

    public DiscussionLiveData(int topicId) {
        this.topicId = topicId;

        update(null);

        // The repeater is created here, but onActive and onInactive start and stop it with the
        // observer state.
        pollingRepeater = Repeater.register(this::poll, POLLING_INTERVAL)
                .runInstantly();
    }

    protected void addNewMessages(Discussion discussion) {
        List<Message> oldMessages = getValue().getTopic().getMessageList().getList();
        List<Message> newMessages = discussion.getTopic().getMessageList().getList();

        for (Message message : newMessages) {
            // A message with a higher id than the current newest is inserted at index 0; any other
            // is treated as known and replaced in place. With newest id 50, message 52 goes to the
            // top and message 48 replaces the stored 48.
            if (oldMessages.get(0).getId() < message.getId()) {
                oldMessages.add(0, message);
            } else {
                Modifier.with(oldMessages)
                        .replace(message);
            }
        }
    }

    protected void addOldMessages(Discussion discussion) {
        List<Message> oldMessages = getValue().getTopic().getMessageList().getList();
        List<Message> newMessages = discussion.getTopic().getMessageList().getList();
        // Computed once before the loop, so each incoming message is compared with the oldest
        // message held before this batch. With oldest id 20, messages 19 and 18 are appended in
        // that order, while 21 replaces its stored copy.
        int lastOldIndex = oldMessages.size() - 1;

        for (Message message : newMessages) {
            if (oldMessages.get(lastOldIndex).getId() > message.getId()) {
                oldMessages.add(message);
            } else {
                Modifier.with(oldMessages)
                        .replace(message);
            }
        }
    }

    @Override
    public int getItemCount() {
        return getValue() != null ? getValue().getTopic().getMessageList().getList().size() : 0;
    }

    protected int getLastId() {
        Message lastMessage = getLastMessage();
        // Zero means no message is loaded; poll uses it to choose between an incremental poll and
        // a full refetch.
        return lastMessage != null ? lastMessage.getId() : 0;
    }

    protected Message getLastMessage() {
        if (getValue() != null && getValue().getTopic().hasMessages()) {
            // Index 0 holds the newest message, so this returns the latest post, not the tail of
            // the list.
            return getValue().getTopic().getMessageList().getList().get(0);
        } else {
            return null;
        }
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    public int getTopicId() {
        return topicId;
    }

    @Override
    public boolean isEmpty() {
        // False while nothing is loaded, so the discussion only counts as empty once a response
        // without messages has arrived.
        return getValue() != null && !getValue().getTopic().hasMessages();
    }

    @Override
    public void loadPage(int page) {
        // The page number is not used; paging continues from the id of the list's last, oldest
        // item, which requires a loaded value with at least one message.
        int olderThanMessageId = getValue().getTopic().getMessageList().getLastItem().getId();

        getLoader().loadFromNetwork(
                Api.boersennews.fetchMoreComments(topicId, olderThanMessageId),
                onSuccess(this::onLoadedMore)
        );
    }

    @Override
    protected void onActive() {
        pollingRepeater.start();
    }

    @Override
    protected void onInactive() {
        pollingRepeater.stop();
    }

    protected void onLoadedMore(Discussion discussion) {
        if (discussion.getTopic().hasMessages()) {
            if (visibilityManager != null) {
                visibilityManager.updateDiscussion(discussion);
            }

            addOldMessages(discussion);

            notifyDataChanged();
        }
    }

    protected void onPolled(Discussion discussion) {
        // The non-short-circuit | makes both setters run even when the first already reports a
        // change.
        boolean changed = getValue().getTopic().setUserAccess(discussion.getTopic().getReadPermission())
                        | getValue().getTopic().setUserRole(discussion.getTopic().getUserRole());

        if (discussion.getTopic().hasMessages()) {
            if (visibilityManager != null) {
                visibilityManager.updateDiscussion(discussion);
            }

            addNewMessages(discussion);

            // Any polled message counts as a change, even one that only replaced a stored copy.
            changed = true;
        }

        if (changed) {
            notifyDataChanged();
        }
    }

    @Override
    public void onReuse() {
        update(null);
    }

    protected void onUpdated(Discussion discussion) {
        if (discussion != null) {
            pageSize = discussion.getTopic().getMessageList().getList().size();

            if (visibilityManager != null) {
                visibilityManager.updateDiscussion(discussion);
            }

            // A null discussion leaves the current value and page size untouched.
            setValue(discussion);
        }
    }

    public void poll() {
        int lastId = getLastId();

        // With a known newest id, only newer messages are requested, with IF_NOT_LOADING passed to
        // the loader. Without one, a full fetch is repeated only once an empty discussion is
        // loaded, not while the first fetch is still pending.
        if (lastId > 0) {
            getLoader().loadFromNetwork(
                    Api.boersennews.pollDiscussion(topicId, lastId, 1),
                    onSuccess(this::onPolled),
                    EnumSet.of(Loader.Flag.IF_NOT_LOADING)
            );
        } else if (isEmpty()) {
            update(null);
        }
    }

    public void setVisibilityManager(MessageVisibilityManager visibilityManager) {
        this.visibilityManager = visibilityManager;

        // Applies the new manager to the current value at once and notifies observers.
        updateMessageVisibility();
    }

    @Override
    public void update(EnumSet<Loader.Flag> flags) {
        getLoader().loadFromNetwork(
                Api.boersennews.fetchDiscussion(topicId),
                onSuccess(this::onUpdated),
                flags
        );
    }

    public void updateMessageVisibility() {
        if (visibilityManager != null) {
            visibilityManager.updateDiscussion(getValue());

            // The visibility is changed inside the existing value rather than by replacing it, so
            // observers are notified explicitly.
            notifyDataChanged();
        }
    }

    @Override
    public int getFirstPageNumber() {
        return 1;
    }

    @Override
    public void onScrolledToPage(int page) {}
}
