/*
 * Wraps the deleted Topic for bus subscribers; with() is a shorthand for the constructor, and
 * getTopic() returns that instance.
 */
package de.jalnora.boersennews.discussion.topic;

/**
 * Posted on the main bus after a topic was deleted on the server.
 */
public class TopicDeletedEvent {
    Topic topic;

    public TopicDeletedEvent(Topic topic) {
        this.topic = topic;
    }

    public static TopicDeletedEvent with(Topic topic) {
        return new TopicDeletedEvent(topic);
    }

    public Topic getTopic() {
        return topic;
    }
}
