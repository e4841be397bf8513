/*
 * Wraps the topic of a discussion response. getTopic never returns null and falls back to a new
 * empty Topic, so only hasTopic tells whether one was actually set.
 */
package de.jalnora.boersennews.discussion;

import de.jalnora.boersennews.discussion.topic.Topic;
import de.jalnora.boersennews.network.ApiResponse;

import java.util.Objects;

public class Discussion extends ApiResponse {
    Topic topic;

    public Topic getTopic() {
        return topic == null ? new Topic() : topic;
    }

    public boolean hasTopic() {
        return topic != null;
    }

    @Override
    public int hashCode() {
        return Objects.hash(topic);
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }
}
