/*
 * Contract for sharing a message, implemented by the fragment and called without a login check.
 */
package de.jalnora.boersennews.discussion.message.actions;

import com.galdato.serenity4.model.Success;

import de.jalnora.boersennews.discussion.message.Message;

public interface ShareAction {

    void shareMessage(final Message message, final Success callback);

}
