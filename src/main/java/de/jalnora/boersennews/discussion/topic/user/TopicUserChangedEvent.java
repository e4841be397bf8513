/*
 * Carries one TopicUser as an event object; with is shorthand for the constructor, and the held
 * user can be swapped through the setter.
 */
package de.jalnora.boersennews.discussion.topic.user;

public class TopicUserChangedEvent {
    TopicUser topicUser;

    public TopicUserChangedEvent(TopicUser topicUser) {
        this.topicUser = topicUser;
    }

    public static TopicUserChangedEvent with(TopicUser user) {
        return new TopicUserChangedEvent(user);
    }

    public TopicUser getTopicUser() {
        return topicUser;
    }

    public void setTopicUser(TopicUser topicUser) {
        this.topicUser = topicUser;
    }
}
