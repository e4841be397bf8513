/*
 * Holds three follower counters for an instrument, filled from JSON and parcelled through
 * InstrumentStatistics$$Parcelable, which assigns the package-private fields directly.
 */
package de.jalnora.boersennews.market.instrument;

import com.serjltt.moshi.adapters.FallbackOnNull;

import java.util.Objects;

import org.parceler.Parcel;

@Parcel
public class InstrumentStatistics {
    /**
     * Each counter falls back to 0 when the JSON value is null.
     */
    @FallbackOnNull(fallbackInt = 0)
    int followerCount;
    @FallbackOnNull(fallbackInt = 0)
    int positionLastFollowers;
    @FallbackOnNull(fallbackInt = 0)
    int positionTopFollowers;

    public int getFollowerCount() {
        return followerCount;
    }

    public int getPositionLastFollowers() {
        return positionLastFollowers;
    }

    public int getPositionTopFollowers() {
        return positionTopFollowers;
    }

    @Override
    public int hashCode() {
        // Hash of the three counters, which Instrument.hashCode takes in through its statistics
        // field.
        return Objects.hash(followerCount, positionLastFollowers, positionTopFollowers);
    }

    public void setFollowerCount(final int followerCount) {
        this.followerCount = followerCount;
    }

    public void setPositionLastFollowers(final int positionLastFollowers) {
        this.positionLastFollowers = positionLastFollowers;
    }

    public void setPositionTopFollowers(final int positionTopFollowers) {
        this.positionTopFollowers = positionTopFollowers;
    }
}
