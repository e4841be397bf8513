/*
 * Keeps the TopicModeratorListLiveData of one topic across fragment recreation.
 * createWithArguments builds it from the id of the topic found under the "topic" key; until then,
 * getTopicModeratorListLiveData returns null.
 */
package de.jalnora.boersennews.discussion.topic.user.moderator;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;

import de.jalnora.boersennews.discussion.topic.Topic;

import org.parceler.Parcels;

public class TopicModeratorListViewModel extends ViewModel implements BundledArguments {

    TopicModeratorListLiveData topicModeratorListLiveData;

    @Override
    public void createWithArguments(Bundle arguments) {
        Topic topic = Parcels.unwrap(arguments.getParcelable("topic"));
        topicModeratorListLiveData = new TopicModeratorListLiveData(topic.getId());
    }

    public TopicModeratorListLiveData getTopicModeratorListLiveData() {
        return topicModeratorListLiveData;
    }

}
