/*
 * Keeps the Message passed in the arguments bundle under "message", plus a SurveyLiveData for the
 * survey that message refers to. createWithArguments must run first; until then the getters return
 * null or 0.
 */
package de.jalnora.boersennews.discussion.survey;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;

import de.jalnora.boersennews.discussion.message.Message;

import org.parceler.Parcels;

public class SurveyViewModel extends ViewModel implements BundledArguments {

    Message message;
    int surveyId;
    SurveyLiveData surveyLiveData;

    @Override
    public void createWithArguments(Bundle arguments) {
        message = Parcels.unwrap(arguments.getParcelable("message"));
        surveyId = message.getReferredSurvey().getId();
        surveyLiveData = new SurveyLiveData(surveyId);
    }

    public Message getMessage() {
        return message;
    }

    public int getSurveyId() {
        return surveyId;
    }

    public SurveyLiveData getSurveyLiveData() {
        return surveyLiveData;
    }
}
