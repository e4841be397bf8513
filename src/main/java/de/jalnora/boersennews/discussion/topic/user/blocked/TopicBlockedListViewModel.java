/*
 * Keeps the blocked-list LiveData for TopicBlockedListFragment so that it and its data survive
 * configuration changes.
 */
package de.jalnora.boersennews.discussion.topic.user.blocked;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;

import de.jalnora.boersennews.discussion.topic.Topic;

import org.parceler.Parcels;

/**
 * The ViewModel for {@link TopicBlockedListFragment}.
 */
public class TopicBlockedListViewModel extends ViewModel implements BundledArguments {

    TopicBlockedListLiveData topicBlockedListLiveData;

    @Override
    public void createWithArguments(Bundle arguments) {
        // Reads the "topic" entry written by newInstance and passes on only its id.
        Topic topic = Parcels.unwrap(arguments.getParcelable("topic"));
        topicBlockedListLiveData = new TopicBlockedListLiveData(topic.getId());
    }

    /**
     * Returns null until createWithArguments has run.
     */
    public TopicBlockedListLiveData getTopicBlockedListLiveData() {
        return topicBlockedListLiveData;
    }

}
