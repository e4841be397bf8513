/*
 * Loads the overview for one message from the network as soon as it is constructed, and judges
 * emptiness from both the loaded overview and the message's own referred lists.
 */
package de.jalnora.boersennews.discussion.message.overview;

import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.Updatable;

import de.jalnora.boersennews.discussion.message.Message;
import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;

public class MessageOverviewLiveData extends NetworkLiveData<MessageOverview> implements Updatable {

    Message message;

    public MessageOverviewLiveData(final Message message) {
        this.message = message;

        update(null);
    }

    @Override
    public boolean isEmpty() {
        // A value that has not loaded yet is never empty; otherwise it is empty only when every
        // optional section of MessageInfoSheet would be skipped.
        return getValue() != null
                && !getValue().hasInstruments()
                && !getValue().hasEmojiUserInfoList()
                && !message.hasReferredUserList()
                && !message.hasReferredInstrumentList()
                && !message.hasReferredHashtagList()
                && !message.getUser().isBot();
    }

    @Override
    public void update(final EnumSet<Loader.Flag> flags) {
        // A request goes out only when isUpdatesEnabled allows the given flags; the constructor
        // calls this with null.
        if (isUpdatesEnabled(flags)) {
            getLoader().loadFromNetwork(Api.boersennews.fetchMessageOverview(message.getId()), setResponseBody(), flags);
        }
    }
}
