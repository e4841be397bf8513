/*
 * Implemented by a host fragment to send a vote; SurveyViewHolder passes a Success that updates
 * its row.
 */
package de.jalnora.boersennews.discussion.survey;

import com.galdato.serenity4.model.Success;

public interface Votable {

    void onVote(int surveyId, int answerOptionId, Success success);

}
