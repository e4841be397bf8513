/*
 * Wraps a Voter so it can travel through an Android Parcel. It writes the vote time string and
 * then the user through User$$Parcelable, and both share one IdentityCollection. An object already
 * written in the same pass is sent as its identity integer alone. read mirrors write field by
 * field, so the two must keep the same order. writeToParcel and createFromParcel each start a
 * fresh IdentityCollection for the top-level Voter.
 */
package de.jalnora.boersennews.discussion.survey.voter;

import android.os.Parcel;
import android.os.Parcelable;

import de.jalnora.boersennews.user.User$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Voter$$Parcelable implements Parcelable, ParcelWrapper<de.jalnora.boersennews.discussion.survey.voter.Voter> {

    private de.jalnora.boersennews.discussion.survey.voter.Voter voter;

    public Voter$$Parcelable(de.jalnora.boersennews.discussion.survey.voter.Voter voter) {
        this.voter = voter;
    }

    @Override
    public de.jalnora.boersennews.discussion.survey.voter.Voter getParcel() {
        return voter;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(voter, parcel, flags, new IdentityCollection());
    }

    /**
     * Always writes an identity integer first. If this voter was already written in the current
     * pass, that key is the whole record, so a repeated reference decodes to the same instance.
     */
    public static void write(de.jalnora.boersennews.discussion.survey.voter.Voter voter, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(voter);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // The order voteTime then user must match the reads in read(); changing one side alone
            // shifts every later value in the parcel.
            parcel.writeInt(identityMap.put(voter));
            // writeString accepts null, so a voter without a time survives the round trip.
            parcel.writeString(voter.voteTime);
            User$$Parcelable.write(voter.user, parcel, flags, identityMap);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<de.jalnora.boersennews.discussion.survey.voter.Voter$$Parcelable> CREATOR = new Creator<de.jalnora.boersennews.discussion.survey.voter.Voter$$Parcelable>() {

        @Override
        public de.jalnora.boersennews.discussion.survey.voter.Voter$$Parcelable createFromParcel(Parcel parcel) {
            return new de.jalnora.boersennews.discussion.survey.voter.Voter$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public de.jalnora.boersennews.discussion.survey.voter.Voter$$Parcelable[] newArray(int size) {
            return new de.jalnora.boersennews.discussion.survey.voter.Voter$$Parcelable[size];
        }
    };

    /**
     * Reverses write(). A known identity returns the cached instance without reading further;
     * otherwise the fields are read in the same order they were written.
     */
    public static de.jalnora.boersennews.discussion.survey.voter.Voter read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A reserved identity belongs to an instance that is still being built, so a reference
            // to it cannot be resolved, and decoding stops with the exception.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (de.jalnora.boersennews.discussion.survey.voter.Voter) identityMap.get(identity);
        }
        // Registers the empty voter before reading its fields. A nested reference back to it, read
        // through the same map while the user is decoded, then gets this instance.
        int key = identityMap.reserve();
        de.jalnora.boersennews.discussion.survey.voter.Voter voter = new de.jalnora.boersennews.discussion.survey.voter.Voter();
        identityMap.put(key, voter);
        voter.voteTime = parcel.readString();
        voter.user = User$$Parcelable.read(parcel, identityMap);
        // Also stores the voter under the identity read from the parcel, so later records that
        // repeat that identity return this object.
        identityMap.put(identity, voter);
        return voter;
    }

}
