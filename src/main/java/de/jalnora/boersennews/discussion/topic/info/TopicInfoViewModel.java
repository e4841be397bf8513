/*
 * Builds its state from the fragment arguments. It unwraps the topic and takes a TopicInfoLiveData
 * from LiveDataCache under the key "topicInfo" plus the topic id. The supplier builds the live
 * data for that key.
 */
package de.jalnora.boersennews.discussion.topic.info;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;
import com.galdato.serenity4.model.LiveDataCache;

import de.jalnora.boersennews.discussion.topic.Topic;

import org.parceler.Parcels;

public class TopicInfoViewModel extends ViewModel implements BundledArguments {

    @Override
    public void createWithArguments(Bundle arguments) {
        Topic topic = Parcels.unwrap(arguments.getParcelable("topic"));

        // Because the key is built from the topic id, every caller asking for the same topic uses
        // the same cache entry.
        topicInfoLiveData = LiveDataCache
                .getInstance()
                .apply("topicInfo" + topic.getId(), () -> new TopicInfoLiveData(topic.getId()));
    }


    public TopicInfoLiveData getTopicInfoLiveData() {
        return topicInfoLiveData;
    }


    TopicInfoLiveData topicInfoLiveData;

}
