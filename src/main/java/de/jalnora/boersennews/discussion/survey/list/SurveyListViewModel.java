/*
 * Turns the fragment arguments into the one SurveyListLiveData the fragment shows. A "topic" in
 * the arguments selects that topic's surveys by its id; otherwise the list named by "name" is
 * loaded. The name is kept for getName either way.
 */
package de.jalnora.boersennews.discussion.survey.list;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;

import de.jalnora.boersennews.discussion.topic.Topic;

import org.parceler.Parcels;

public class SurveyListViewModel extends ViewModel implements BundledArguments {
    SurveyList.Name name;
    SurveyListLiveData surveyListLiveData;

    @Override
    public void createWithArguments(Bundle arguments) {
        name = (SurveyList.Name) arguments.getSerializable("name");

        Topic topic = Parcels.unwrap(arguments.getParcelable("topic"));
        if (topic != null) {
            surveyListLiveData = new SurveyListLiveData(topic.getId());
        }
        else {
            surveyListLiveData = new SurveyListLiveData(name);
        }
    }

    public SurveyList.Name getName() {
        return name;
    }

    public SurveyListLiveData getSurveyListLiveData() {
        return surveyListLiveData;
    }
}
