/*
 * Holds one vote as the voting user plus the time string. The time maps to the JSON key "date" for
 * Moshi, and Parceler serializes both fields. with() stamps the current time from TimeConverter.
 */
package de.jalnora.boersennews.discussion.survey.voter;

import com.galdato.serenity4.converter.TimeConverter;
import com.squareup.moshi.Json;

import de.jalnora.boersennews.user.User;

import java.util.Objects;

import org.parceler.Parcel;

@Parcel
public class Voter {
    User user;

    @Json(name = "date")
    String voteTime;

    /**
     * Builds a vote for the given user at the current time. Passing null gives a voter with no
     * user, which the view holder shows as anonymous.
     */
    public static Voter with(User user) {
        Voter voter = new Voter();
        voter.setUser(user);
        voter.setVoteTime(TimeConverter.get().now());
        return voter;
    }

    public User getUser() {
        return user;
    }

    public String getVoteTime() {
        return voteTime;
    }

    /**
     * Hashes both fields; Objects.hash tolerates null user or time.
     */
    @Override
    public int hashCode() {
        return Objects.hash(user, voteTime);
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setVoteTime(String voteTime) {
        this.voteTime = voteTime;
    }
}
