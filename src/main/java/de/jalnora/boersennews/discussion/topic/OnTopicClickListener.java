package de.jalnora.boersennews.discussion.topic;

/**
 * Callback for a host that wants the topic the user tapped.
 */
public interface OnTopicClickListener {
    void onTopicClick(Topic topic);
}
