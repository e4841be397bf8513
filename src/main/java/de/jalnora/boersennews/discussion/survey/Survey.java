/*
 * Survey model that is filled from JSON by Moshi and can be passed through bundles via the Parcel
 * annotation. It holds the question, its author, the creation time, the answer options and a vote
 * count that can be raised locally.
 */
package de.jalnora.boersennews.discussion.survey;

import com.galdato.serenity4.model.Identifiable;
import com.serjltt.moshi.adapters.FallbackOnNull;
import com.squareup.moshi.Json;

import de.jalnora.boersennews.discussion.survey.answer.SurveyAnswerOption;
import de.jalnora.boersennews.user.User;

import java.util.Objects;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Survey implements Identifiable {
	/**
	 * JSON keys "answers" and "created" map onto answerOptions and time.
	 */
	@Json(name = "answers")
	List<SurveyAnswerOption> answerOptions;
	int id;
	String question;
	@Json(name = "created")
	String time;
	User user;
	/**
	 * A null vote count in the JSON becomes 0 instead of failing.
	 */
	@FallbackOnNull(fallbackInt = 0)
	int voteCount;

	public List<SurveyAnswerOption> getAnswerOptions() {
		return answerOptions;
	}

	@Override
	public int getId() {
		return id;
	}

	public String getQuestion() {
		return question;
	}

	public String getTime() {
		return time;
	}

	public User getUser() {
		return user;
	}

	public int getVoteCount() {
		return voteCount;
	}

	@Override
	public int hashCode() {
		// Only id, question and vote count go into the hash; the answers, time and user are left
		// out.
		return Objects.hash(id, question, voteCount);
	}

	public void increaseVoteCount() {
		++voteCount;
	}

	public void setAnswerOptions(final List<SurveyAnswerOption> answerOptions) {
		this.answerOptions = answerOptions;
	}

	public void setId(final int id) {
		this.id = id;
	}

	public void setQuestion(final String question) {
		this.question = question;
	}

	public void setTime(final String time) {
		this.time = time;
	}

	public void setUser(final User user) {
		this.user = user;
	}

	public void setVoteCount(final int voteCount) {
		this.voteCount = voteCount;
	}
}
