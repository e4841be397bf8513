/*
 * Wraps the changed Topic for bus subscribers; with() is a shorthand for the constructor, and
 * getTopic() returns the same instance.
 */
package de.jalnora.boersennews.discussion.topic;

/**
 * Posted on the main bus after a topic was changed on the server.
 */
public class TopicChangedEvent {
    Topic topic;

    public TopicChangedEvent(Topic topic) {
        this.topic = topic;
    }

    public static TopicChangedEvent with(Topic topic) {
        return new TopicChangedEvent(topic);
    }

    public Topic getTopic() {
        return topic;
    }
}
