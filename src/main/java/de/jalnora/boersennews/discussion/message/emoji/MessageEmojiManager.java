/*
 * Sends the user's emoji reaction on a message to the server through a NetworkLoader and runs an
 * optional callback once the request succeeds. sendEmoji builds the request from the message id
 * and the emoji's code point. The response content is ignored, and only success triggers the
 * callback.
 */
package de.jalnora.boersennews.discussion.message.emoji;

import com.galdato.serenity4.model.Success;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.NetworkLoader;

import de.jalnora.boersennews.discussion.message.Message;
import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;

public class MessageEmojiManager {

    NetworkLoader loader;

    public MessageEmojiManager() {
        this.loader = new NetworkLoader();
    }

    /**
     * A null callback is allowed and is skipped.
     */
    protected void emojiSent(Success success) {
        if (success != null) {
            success.onSuccess();
        }
    }

    public NetworkLoader getLoader() {
        return loader;
    }

    public void sendEmoji(Message message, MessageEmoji emoji, Success success) {
        // Marked as user-triggered through Loader.Flag.IS_USER_TRIGGERED. Success is routed
        // through the loader's onSuccess wrapper to emojiSent.
        getLoader().loadFromNetwork(
                Api.boersennews.setMessageEmoji(message.getId(), emoji.getUnicode()),
                loader.onSuccess(response -> emojiSent(success)),
                EnumSet.of(Loader.Flag.IS_USER_TRIGGERED)
        );
    }
}
