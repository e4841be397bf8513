/*
 * Tells the list view whether two Topic entries are the same item and whether their shown data
 * changed. Identity is the topic id; content equality compares hashes built from the listed
 * fields, so equal hashes count as unchanged.
 */
package de.jalnora.boersennews.discussion.topic;

import com.galdato.serenity4.view.list.RecyclerView;

import java.util.Objects;

public class TopicDiff extends RecyclerView.Diff<Topic> {
    @Override
    public boolean areContentsTheSame(Topic topic, Topic other) {
        return getHash(topic) == getHash(other);
    }

    @Override
    public boolean areItemsTheSame(Topic topic, Topic other) {
        return topic.getId() == other.getId();
    }

    /**
     * A change to any value not listed here does not make contents differ; getCreator must not
     * return null, or hashing throws.
     */
    protected int getHash(Topic topic) {
        return Objects.hash(
                topic.getCreator().getImage(),
                topic.getCreator().getName(),
                topic.getCreateTime(),
                topic.getTitle(),
                topic.getMessageCount(),
                topic.hasRelevantLastMessageTime(),
                topic.getAccessType(),
                topic.getReadPermission(),
                topic.isMarketTopic(),
                topic.isPending()
        );
    }
}
