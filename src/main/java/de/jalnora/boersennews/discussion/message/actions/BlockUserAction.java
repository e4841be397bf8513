/*
 * Contract for blocking and unblocking the author of a message, with a Success callback for
 * completion.
 */
package de.jalnora.boersennews.discussion.message.actions;

import com.galdato.serenity4.model.Success;

import de.jalnora.boersennews.discussion.message.Message;

public interface BlockUserAction {

    void blockUser(Message message, Success callback);

    void unblockUser(Message message, Success callback);

}
