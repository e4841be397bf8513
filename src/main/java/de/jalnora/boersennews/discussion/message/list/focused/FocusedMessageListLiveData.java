/*
 * Holds, as network-backed LiveData, the topic that contains a pinned message, fetched by that
 * message's id.
 */
package de.jalnora.boersennews.discussion.message.list.focused;

import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.Updatable;

import de.jalnora.boersennews.discussion.topic.Topic;
import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;

public class FocusedMessageListLiveData extends NetworkLiveData<Topic> implements Updatable {

    int pinnedMessageId;

    public FocusedMessageListLiveData(final int pinnedMessageId) {
        this.pinnedMessageId = pinnedMessageId;
    }

    @Override
    public boolean isEmpty() {
        // A value that has not loaded yet counts as not empty; a loaded topic is empty when its
        // message list has no entries.
        return getValue() != null && getValue().getMessageList().getList().isEmpty();
    }

    @Override
    protected void onActive() {
        super.onActive();

        // The topic reloads, with no flags, each time this LiveData becomes active.
        update(null);
    }

    @Override
    public void update(final EnumSet<Loader.Flag> flags) {
        getLoader().loadFromNetwork(Api.boersennews.fetchPinnedMessageList(pinnedMessageId),
                setResponseBody(), flags);
    }
}
