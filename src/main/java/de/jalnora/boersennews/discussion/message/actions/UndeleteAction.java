/*
 * Contract for restoring a deleted message, kept separate from DeleteAction.
 */
package de.jalnora.boersennews.discussion.message.actions;

import com.galdato.serenity4.model.Success;

import de.jalnora.boersennews.discussion.message.Message;

public interface UndeleteAction {

    void undeleteMessage(final Message message, final Success callback);

}
