/*
 * Contract for editing a message; the facade looks it up on the fragment itself.
 */
package de.jalnora.boersennews.discussion.message.actions;

import com.galdato.serenity4.model.Success;

import de.jalnora.boersennews.discussion.message.Message;

public interface EditAction {

    void editMessage(final Message message, final Success callback);

}
