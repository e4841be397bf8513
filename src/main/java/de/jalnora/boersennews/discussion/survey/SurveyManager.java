/*
 * Sends survey creation and vote requests through one NetworkLoader and passes successful
 * responses on to the caller's callbacks. createSurvey picks one of two Api calls depending on
 * topicId. The handlers check the response status first, so failed responses and null callbacks
 * are quietly ignored. Which onSurveyCreated overload runs is decided by the result type of the
 * chosen Api call.
 */
package de.jalnora.boersennews.discussion.survey;

import com.galdato.serenity4.model.Success;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.NetworkLoader;

import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.network.ApiResponse;

import java.util.EnumSet;

public class SurveyManager {

    public static class AnswersObject {
        String[] answers;

        public AnswersObject(String[] answers) {
            this.answers = answers;
        }
    }

    public interface OnSurveyCreatedListener {

        void onSurveyCreated(int topicId);
    }

    NetworkLoader loader = new NetworkLoader();

    public void createSurvey(int topicId, String title, String question, String[] answers,
        OnSurveyCreatedListener listener) {
        AnswersObject answersObject = new AnswersObject(answers);
        // A topicId of 0 selects the request that carries the title; any other value sends the
        // topicId instead, and the title is dropped.
        if (topicId == 0) {
            getLoader().loadFromNetwork(
                Api.boersennews.createSurvey(title, question, answersObject),
                loader.onSuccess(result -> onSurveyCreated(result, listener)),
                EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
        } else {
            getLoader().loadFromNetwork(
                Api.boersennews.createSurvey(topicId, question, answersObject),
                loader.onSuccess(response -> onSurveyCreated(response, listener)),
                EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
        }
    }

    public NetworkLoader getLoader() {
        return loader;
    }

    /**
     * Always reports topic id 0, because this response type carries no topic id.
     */
    protected void onSurveyCreated(ApiResponse response, OnSurveyCreatedListener listener) {
        if (response.getStatus().isSuccess() && listener != null) {
            listener.onSurveyCreated(0);
        }
    }

    /**
     * Runs the Success callback only on a successful status, so the caller's follow-up never runs
     * for a rejected vote.
     */
    protected void onVoted(ApiResponse response, Success success) {
        if (response.getStatus().isSuccess() && success != null) success.onSuccess();
    }

    public void vote(int surveyId, int answerOptionId, Success success) {
        getLoader().loadFromNetwork(Api.boersennews.voteSurvey(surveyId, answerOptionId),
            loader.onSuccess(response -> onVoted(response, success)),
            EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }

    /**
     * Reports the topic id returned by the server, so the listener learns which topic the survey
     * ended up in.
     */
    protected void onSurveyCreated(SurveyCreationResult result, OnSurveyCreatedListener listener) {
        if (result.getStatus().isSuccess() && listener != null)
            listener.onSurveyCreated(result.getTopicId());
    }

}
