/*
 * Carries one message on the main event bus: MessageInfoSheet posts it after closing so that a
 * subscriber can handle the additional options for that message.
 */
package de.jalnora.boersennews.discussion.message.overview;

import de.jalnora.boersennews.discussion.message.Message;

public class MessageOptionsEvent {

    Message message;

    public static MessageOptionsEvent with(final Message message) {
        final MessageOptionsEvent event = new MessageOptionsEvent();
        event.setMessage(message);
        return event;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(final Message message) {
        this.message = message;
    }
}
