/*
 * Contract for muting a message's author; the facade calls it without a login check.
 */
package de.jalnora.boersennews.discussion.message.actions;

import com.galdato.serenity4.model.Success;

import de.jalnora.boersennews.discussion.message.Message;

public interface MuteUserAction {

    void muteUser(Message message, Success callback);

}
