/*
 * Data holder for one follow event between two other users, recording who followed whom and since
 * when. Moshi fills it from JSON through the field annotations, and the list row reads it through
 * the getters.
 */
package de.jalnora.boersennews.user.follower;

import com.galdato.serenity4.model.Identifiable;
import com.squareup.moshi.Json;

import de.jalnora.boersennews.user.User;

import java.util.Objects;

/**
 * Neuer Follower fuer einen anderen Nutzer
 */
public class NewFollowerOfOther implements Identifiable {

    int id;
    String since;
    /**
     * The JSON keys are crossed over: the followed user comes from "followedUserNewFollowed" and
     * the follower from "followedUser". Renaming either annotation swaps the two people in the
     * row.
     */
    @Json(name = "followedUserNewFollowed")
    User followedUser;
    @Json(name = "followedUser")
    User follower;

    public User getFollowedUser() {
        return followedUser;
    }

    public User getFollower() {
        return follower;
    }

    @Override
    public int getId() {
        return id;
    }

    public String getSince() {
        return since;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, follower, followedUser, since);
    }

    public void setFollowedUser(User followedUser) {
        this.followedUser = followedUser;
    }

    public void setFollower(User follower) {
        this.follower = follower;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSince(String since) {
        this.since = since;
    }

}
