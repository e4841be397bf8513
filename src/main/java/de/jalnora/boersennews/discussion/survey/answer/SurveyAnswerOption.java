package de.jalnora.boersennews.discussion.survey.answer;

import com.galdato.serenity4.model.Identifiable;
import com.serjltt.moshi.adapters.FallbackOnNull;
import com.squareup.moshi.Json;

import de.jalnora.boersennews.discussion.survey.voter.Voter;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

/**
 * Model for an option of a survey.
 */
@Parcel
public class SurveyAnswerOption implements Identifiable {
    @Json(name = "content")
    String answerText;
    @Json(name = "created")
    String createTime;
    boolean hasVoted;
    int id;
    int number;
    int percentage;
    /**
     * A null voteCount in JSON is read as 0 instead of failing.
     */
    @FallbackOnNull(fallbackInt = 0)
    int voteCount;
    @Json(name = "users")
    List<Voter> voterList;

    /**
     * Creates a new empty SurveyAnswerOption.
     */
    public SurveyAnswerOption() {
    }

    /**
     * Adds a voter to the voters list.
     * 
     * @param voter
     */
    public void addVoter(Voter voter) {
        // Creates the list on first use; getVoterList alone would hand back a fresh list each time
        // and drop the voter.
        if (voterList == null) {
            voterList = new ArrayList<>();
        }
        getVoterList().add(voter);
    }

    /**
     * Gets the answerText.
     */
    public String getAnswerText() {
        return answerText;
    }

    /**
     * Gets the createTime.
     */
    public String getCreateTime() {
        return createTime;
    }

    @Override
    public int getId() {
        return id;
    }

    /**
     * Gets the number of the answer option in the source survey.
     */
    public int getNumber() {
        return number;
    }

    /**
     * Gets the percentage of votes for this option.
     */
    public int getPercentage() {
        return percentage;
    }

    /**
     * Gets the voteCount.
     */
    public int getVoteCount() {
        return voteCount;
    }

    /**
     * Gets the list of voters or an empty list if there are none.
     */
    public List<Voter> getVoterList() {
        // When voterList is null a new list comes back on each call, so adding to it changes
        // nothing stored here.
        return voterList == null ? new ArrayList<>() : voterList;
    }

    /**
     * Checks if the user has voted for this option.
     */
    public boolean hasVoted() {
        return hasVoted;
    }

    @Override
    public int hashCode() {
        // Hashes the raw voterList, so a null list and an empty list give different hashes.
        return Objects.hash(
            id, number, answerText, voteCount, voterList, createTime, percentage, hasVoted
        );
    }

    /**
     * Increases the voteCount with 1.
     */
    public void increaseVoteCount() {
        // Only the count changes; percentage and voterList are left for the caller to update.
        voteCount++;
    }

    /**
     * Sets the answer text.
     * 
     * @param answerText
     */
    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }

    /**
     * Sets the create time.
     * 
     * @param createTime
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Sets the hasVoted flag.
     * @param hasVoted
     */
    public void setHasVoted(boolean hasVoted) {
        this.hasVoted = hasVoted;
    }

    /**
     * Sets the id.
     * @param id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Sets the number of the answer option in the source survey.
     * @param number
     */
    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * Sets the percentage of votes that have been made for this option.
     * @param percentage
     */
    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    /**
     * Sets the total number of all votes for this option.
     * @param voteCount
     */
    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    /**
     * Sets the list of voters.
     * @param voterList
     */
    public void setVoterList(List<Voter> voterList) {
        this.voterList = voterList;
    }
}
