/*
 * Carries a KeyData through an Android Parcel. writeToParcel and CREATOR each start a fresh
 * IdentityCollection and hand off to the static write and read. The KeyDataList wrapper calls
 * those same methods with one shared collection, so an instance written twice is stored once and
 * read back as one object. Fields go out as identity, year, value, and read must take them in that
 * order.
 */
package de.jalnora.boersennews.market.fact;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class KeyData$$Parcelable implements android.os.Parcelable, ParcelWrapper<de.jalnora.boersennews.market.fact.KeyData> {

    public static final Creator<KeyData$$Parcelable> CREATOR = new Creator<KeyData$$Parcelable>() {
        @Override
        public KeyData$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new KeyData$$Parcelable(KeyData$$Parcelable.read(parcel, (IdentityCollection)(new IdentityCollection())));
        }

        @Override
        public KeyData$$Parcelable[] newArray(int n) {
            return new KeyData$$Parcelable[n];
        }
    };
    private KeyData keyData;

    public KeyData$$Parcelable(de.jalnora.boersennews.market.fact.KeyData keyData) {
        this.keyData = keyData;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        KeyData$$Parcelable.write(this.keyData, parcel, flags, (IdentityCollection)(new IdentityCollection()));
    }

    public static void write(de.jalnora.boersennews.market.fact.KeyData keyData, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
        // -1 means this instance has not yet been written with this collection; otherwise only its
        // identity is written, as a back-reference.
        int identity = identityMap.getKey(keyData);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(keyData));
            parcel.writeInt(keyData.year);
            parcel.writeDouble(keyData.value);
        }
    }

    public static de.jalnora.boersennews.market.fact.KeyData read(android.os.Parcel parcel, IdentityCollection identityMap) {
        // A known identity is either a finished instance, returned at the end, or a reserved one
        // still being built, which signals a loop.
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
        } else {
            // reserve a slot while the instance is built, then register it under the read identity
            int reservedKey = identityMap.reserve();
            de.jalnora.boersennews.market.fact.KeyData keyData = new KeyData();
            identityMap.put(reservedKey, keyData);
            keyData.year = parcel.readInt();
            keyData.value = parcel.readDouble();
            // Registers the finished object under the identity from the stream, so later
            // back-references to that number resolve to this same instance.
            identityMap.put(identity, keyData);
            return keyData;
        }
        return (de.jalnora.boersennews.market.fact.KeyData)identityMap.get(identity);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public de.jalnora.boersennews.market.fact.KeyData getParcel() {
        return this.keyData;
    }
}
