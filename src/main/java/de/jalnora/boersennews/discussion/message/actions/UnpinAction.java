/*
 * Contract for unpinning a message, which the facade checks separately from PinAction.
 */
package de.jalnora.boersennews.discussion.message.actions;

import com.galdato.serenity4.model.Success;

import de.jalnora.boersennews.discussion.message.Message;

public interface UnpinAction {

    void unpinMessage(final Message message, final Success callback);

}
