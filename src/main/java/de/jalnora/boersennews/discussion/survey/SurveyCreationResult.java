/*
 * Response body of a survey creation call; it adds the id of the target topic to the common API
 * response fields.
 */
package de.jalnora.boersennews.discussion.survey;

import de.jalnora.boersennews.network.ApiResponse;

import java.util.Objects;

public class SurveyCreationResult extends ApiResponse {
	int topicId;

	public int getTopicId() {
		return topicId;
	}

	@Override
	public int hashCode() {
		// The hash uses only topicId.
		return Objects.hash(topicId);
	}

	public void setTopicId(final int topicId) {
		this.topicId = topicId;
	}
}
