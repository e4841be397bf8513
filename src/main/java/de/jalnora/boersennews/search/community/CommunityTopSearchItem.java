/*
 * Base type of the top search results. It hashes through the abstract getContent, so each subtype
 * only has to supply its model.
 */
package de.jalnora.boersennews.search.community;

import de.jalnora.boersennews.discussion.topic.Topic;
import de.jalnora.boersennews.user.User;

import java.util.Objects;

/**
 * One entry of the community top search. The JSON "type" field picks the subtype (see
 * network.Json); each subtype carries its model in "content".
 */
public abstract class CommunityTopSearchItem {

    /**
     * Subtypes narrow the return type to User or Topic through covariant overrides.
     */
    public abstract Object getContent();

    @Override
    public int hashCode() {
        // Hashes only the model, so an item hashes exactly as Objects.hash of its User or Topic
        // does.
        return Objects.hash(getContent());
    }

    public static class UserContent extends CommunityTopSearchItem {
        User content;

        @Override
        public User getContent() {
            return content;
        }
    }

    public static class TopicContent extends CommunityTopSearchItem {
        Topic content;

        @Override
        public Topic getContent() {
            return content;
        }
    }
}
