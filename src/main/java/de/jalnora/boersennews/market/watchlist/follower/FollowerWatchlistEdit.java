/*
 * Describes one watchlist addition made by a followed user: who made it, which instrument it was,
 * and since when, kept as a string. Implementing Identifiable exposes the id through getId.
 */
package de.jalnora.boersennews.market.watchlist.follower;

import com.galdato.serenity4.model.Identifiable;

import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.user.User;

import java.util.Objects;

/**
 * A followed user added an instrument to the watchlist
 */
public class FollowerWatchlistEdit implements Identifiable {

    int id;
    String since;
    User user;
    Instrument instrument;

    @Override
    public int getId() {
        return id;
    }

    public Instrument getInstrument() {
        return instrument;
    }

    public String getSince() {
        return since;
    }

    public User getUser() {
        return user;
    }

    @Override
    public int hashCode() {
        // Combines all four fields through Objects.hash, so the result also follows the hashCode
        // of the User and Instrument objects.
        return Objects.hash(id, user, instrument, since);
    }

}
