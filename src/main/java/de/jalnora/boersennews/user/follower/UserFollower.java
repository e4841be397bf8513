/*
 * Base model pairing a user with the since string of a follow; NewFollower extends it without
 * additions.
 */
package de.jalnora.boersennews.user.follower;

import de.jalnora.boersennews.user.User;

import java.util.Objects;

/**
 * Modell fuer einen User mit Follower-Info wie dem Zeitpunkt
 */
public class UserFollower {

    String since;
    User user;

    public String getSince() {
        return since;
    }

    public User getUser() {
        // Returns a new User when none was set, so getUserList and the view holder never receive
        // null from here.
        return user == null ? new User() : user;
    }

    @Override
    public int hashCode() {
        return Objects.hash(since, user);
    }

    public void setSince(String since) {
        this.since = since;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
