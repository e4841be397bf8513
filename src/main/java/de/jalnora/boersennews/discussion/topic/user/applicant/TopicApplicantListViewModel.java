/*
 * Keeps the applicant LiveData for TopicApplicantListFragment so that it and its loaded list
 * outlive configuration changes.
 */
package de.jalnora.boersennews.discussion.topic.user.applicant;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;

import de.jalnora.boersennews.discussion.topic.Topic;

import org.parceler.Parcels;

/**
 * The ViewModel for {@link TopicApplicantListFragment}.
 */
public class TopicApplicantListViewModel extends ViewModel implements BundledArguments {

    TopicApplicantListLiveData topicApplicantListLiveData;

    @Override
    public void createWithArguments(Bundle arguments) {
        // Expects the "topic" entry written by newInstance; only its id is passed on.
        Topic topic = Parcels.unwrap(arguments.getParcelable("topic"));
        topicApplicantListLiveData = new TopicApplicantListLiveData(topic.getId());
    }

    /**
     * Returns null until createWithArguments has run.
     */
    public TopicApplicantListLiveData getTopicApplicantListLiveData() {
        return topicApplicantListLiveData;
    }

}
