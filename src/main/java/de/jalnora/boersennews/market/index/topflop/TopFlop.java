/*
 * Pairs a top list and a flop list of instruments. The @Parcel annotation lets TopFlop$$Parcelable
 * read and write the two fields directly. The getters turn a null list into an empty one, so
 * callers need no null checks.
 */
package de.jalnora.boersennews.market.index.topflop;

import androidx.annotation.NonNull;

import de.jalnora.boersennews.market.instrument.Instrument;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class TopFlop {
    List<Instrument> flopList;
    List<Instrument> topList;

    @NonNull
    public List<Instrument> getFlopList() {
        // On null this returns a new empty list each time, so adding to it does not change this
        // object.
        return flopList == null ? new ArrayList<>() : flopList;
    }

    @NonNull
    public List<Instrument> getTopList() {
        return topList == null ? new ArrayList<>() : topList;
    }

    @Override
    public int hashCode() {
        return Objects.hash(topList, flopList);
    }

    /**
     * Counts as empty when each list is either null or has no items.
     */
    public boolean isEmpty() {
        return getTopList().isEmpty() && getFlopList().isEmpty();
    }

    public void setFlopList(List<Instrument> flopList) {
        this.flopList = flopList;
    }

    public void setTopList(List<Instrument> topList) {
        this.topList = topList;
    }


}
