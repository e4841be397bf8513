/*
 * Contract for replying to a message, implemented by the fragment and login-gated by the facade.
 */
package de.jalnora.boersennews.discussion.message.actions;

import com.galdato.serenity4.model.Success;

import de.jalnora.boersennews.discussion.message.Message;

public interface ReplyAction {

    void replyToMessage(final Message message, final Success callback);

}
