/*
 * Carries the deleted Message to bus subscribers; with() is a shorthand for the constructor, and
 * getMessage() hands the same instance back.
 */
package de.jalnora.boersennews.discussion.message;

/**
 * Posted on the main bus after the server confirmed the deletion of a message.
 */
public class MessageDeletedEvent {
    Message message;

    public MessageDeletedEvent(Message message) {
        this.message = message;
    }

    public static MessageDeletedEvent with(Message message) {
        return new MessageDeletedEvent(message);
    }

    public Message getMessage() {
        return message;
    }
}
