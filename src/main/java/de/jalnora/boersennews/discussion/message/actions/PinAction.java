/*
 * Contract for pinning a message; unpinning is the separate UnpinAction.
 */
package de.jalnora.boersennews.discussion.message.actions;

import com.galdato.serenity4.model.Success;

import de.jalnora.boersennews.discussion.message.Message;

public interface PinAction {

    void pinMessage(final Message message, final Success callback);

}
