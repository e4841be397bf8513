/*
 * Contract for deleting a message with a numeric reason id and a completion callback.
 */
package de.jalnora.boersennews.discussion.message.actions;

import com.galdato.serenity4.model.Success;

import de.jalnora.boersennews.discussion.message.Message;

public interface DeleteAction {

    void deleteMessage(final Message message, int reasonId, final Success callback);

}
