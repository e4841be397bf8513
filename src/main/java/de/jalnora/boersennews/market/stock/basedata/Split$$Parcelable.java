/*
 * Moves a Split through an Android Parcel as an identity int followed by date, type and factor. An
 * object already written through the same IdentityCollection is emitted as its key alone, and read
 * turns that back into the same instance. read and write must keep the same field order.
 */
package de.jalnora.boersennews.market.stock.basedata;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Split$$Parcelable implements Parcelable, ParcelWrapper<Split> {

    private Split split$$0;

    public static final Parcelable.Creator<Split$$Parcelable> CREATOR = new Parcelable.Creator<Split$$Parcelable>() {
        @Override
        public Split$$Parcelable createFromParcel(Parcel parcel) {
            // A new identity table per top-level parcel limits reference sharing to that parcel.
            return new Split$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Split$$Parcelable[] newArray(int size) {
            return new Split$$Parcelable[size];
        }
    };

    public Split$$Parcelable(Split split$$0) {
        this.split$$0 = split$$0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        write(split$$0, parcel, i, new IdentityCollection());
    }

    /**
     * A previously completed identity returns the existing object. A reserved but unfinished
     * identity means a self-reference during construction, which makes the method throw.
     */
    public static Split read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Split) identityCollection.get(identity);
        }
        // Reserve and register before filling fields, so a nested reference to this split can be
        // detected.
        int key = identityCollection.reserve();
        Split split = new Split();
        identityCollection.put(key, split);
        // String, string, double: the same order as write; any change misaligns every value read
        // after it.
        split.date = parcel.readString();
        split.type = parcel.readString();
        split.factor = parcel.readDouble();
        // Registers the finished instance under the identity read from the parcel, so later
        // key-only entries resolve to it.
        identityCollection.put(identity, split);
        return split;
    }

    public static void write(Split split, Parcel parcel, int i, IdentityCollection identityCollection) {
        // -1 means the split has not been seen yet; otherwise only its key is written.
        int key = identityCollection.getKey(split);
        if (key != -1) {
            parcel.writeInt(key);
            return;
        }
        parcel.writeInt(identityCollection.put(split));
        parcel.writeString(split.date);
        parcel.writeString(split.type);
        parcel.writeDouble(split.factor);
    }

    @Override // org.parceler.ParcelWrapper
    public Split getParcel() {
        return this.split$$0;
    }
}
