/*
 * Keeps the TopicUserListLiveData of one topic across fragment recreation. createWithArguments
 * builds it from the topic id stored under "topic"; before that call, the getter returns null.
 */
package de.jalnora.boersennews.discussion.topic.user.list;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;

import de.jalnora.boersennews.discussion.topic.Topic;

import org.parceler.Parcels;

public class TopicUserListViewModel extends ViewModel implements BundledArguments {

    TopicUserListLiveData topicUserListLiveData;

    @Override
    public void createWithArguments(Bundle arguments) {
        Topic topic = Parcels.unwrap(arguments.getParcelable("topic"));
        topicUserListLiveData = new TopicUserListLiveData(topic.getId());
    }

    public TopicUserListLiveData getTopicUserLiveData() {
        return topicUserListLiveData;
    }


}
