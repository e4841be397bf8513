/*
 * Reads topicId from the arguments and takes its live data from LiveDataCache under a per-topic
 * key. For example, topic 42 always asks the cache for "topicUser42". The getter returns null
 * until createWithArguments has run.
 */
package de.jalnora.boersennews.discussion.topic.user;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;
import com.galdato.serenity4.model.LiveDataCache;

public class TopicUserViewModel extends ViewModel implements BundledArguments {

    TopicUserLiveData topicUserLiveData;

    @Override
    public void createWithArguments(Bundle arguments) {
        int topicId = arguments.getInt("topicId");

        topicUserLiveData = LiveDataCache.getInstance().apply("topicUser" + topicId, () -> new TopicUserLiveData(topicId));
    }

    public TopicUserLiveData getTopicUserLiveData() {
        return topicUserLiveData;
    }
}
