/*
 * Carries a topic id and whether it is now bookmarked; FavoriteTopicManager posts one on the main
 * bus after each successful add or remove, and TopicBookmarkView filters them by id.
 */
package de.jalnora.boersennews.discussion.topic.favorite;

public class TopicBookmarkEvent {
    int topicId;
    boolean isBookmarked;

    public TopicBookmarkEvent(int topicId, boolean isBookmarked) {
        this.topicId = topicId;
        this.isBookmarked = isBookmarked;
    }

    public boolean isBookmarked() {
        return isBookmarked;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setIsBookmarked(boolean isBookmarked) {
        this.isBookmarked = isBookmarked;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }
}
