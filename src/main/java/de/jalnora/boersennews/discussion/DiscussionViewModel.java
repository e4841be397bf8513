/*
 * Builds the discussion screen's live data from its arguments and fetches each object from the
 * shared LiveDataCache under a key. The discussion and the topic user search are keyed by topic
 * id. One hashtag search instance under a fixed key is shared by all topics. The getters return
 * null until createWithArguments has run.
 */
package de.jalnora.boersennews.discussion;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;
import com.galdato.serenity4.model.LiveDataCache;

import de.jalnora.boersennews.discussion.hashtag.search.HashtagSearchLiveData;
import de.jalnora.boersennews.discussion.topic.user.search.TopicUserSearchLiveData;

public class DiscussionViewModel extends ViewModel implements BundledArguments {
    DiscussionLiveData discussionLiveData;
    TopicUserSearchLiveData topicUserSearchLiveData;
    HashtagSearchLiveData hashtagSearchLiveData;

    int messageId;

    @Override
    public void createWithArguments(Bundle arguments) {
        // Bundle.getInt yields 0 when the key is absent, which would give cache keys such as
        // discussion:0.
        int topicId = arguments.getInt("topicId");
        messageId = arguments.getInt("messageId", 0);

        // The key includes the topic id, so topic 42 uses discussion:42 and each topic gets its
        // own entry.
        discussionLiveData = LiveDataCache.getInstance()
                .apply(
                        "discussion:" + topicId,
                        () -> new DiscussionLiveData(topicId)
                );

        topicUserSearchLiveData = LiveDataCache.getInstance()
                .apply(
                        "topicUserSearch:" + topicId,
                        () -> new TopicUserSearchLiveData(topicId)
                );

        // A fixed key without a topic id, so this search is not tied to the current topic.
        hashtagSearchLiveData = LiveDataCache.getInstance()
                .apply(
                        "hashtagSearch",
                        HashtagSearchLiveData::new
                );
    }

    public DiscussionLiveData getDiscussionLiveData() {
        return discussionLiveData;
    }

    public HashtagSearchLiveData getHashtagSearchLiveData() {
        return hashtagSearchLiveData;
    }

    public int getMessageId() {
        return messageId;
    }

    public TopicUserSearchLiveData getTopicUserSearchLiveData() {
        return topicUserSearchLiveData;
    }

    public boolean hasMarkedTopic() {
        // True whenever a non-zero messageId was passed; a missing argument defaults to 0, which
        // means none.
        return messageId != 0;
    }
}
