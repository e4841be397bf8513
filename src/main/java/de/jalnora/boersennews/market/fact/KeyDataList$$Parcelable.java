/*
 * Carries a KeyDataList through an Android Parcel by writing its identity, then the list size,
 * then each KeyData through KeyData$$Parcelable with the same IdentityCollection. Because the
 * collection is shared, an element that appears twice is written in full once and afterwards only
 * as its identity. read mirrors write step for step. CREATOR and writeToParcel always start a new
 * collection.
 */
package de.jalnora.boersennews.market.fact;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class KeyDataList$$Parcelable implements android.os.Parcelable, ParcelWrapper<de.jalnora.boersennews.market.fact.KeyDataList> {

    private KeyDataList keyDataList;
    public static final Creator<KeyDataList$$Parcelable> CREATOR = new Creator<KeyDataList$$Parcelable>() {
        @Override
        public KeyDataList$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new KeyDataList$$Parcelable(KeyDataList$$Parcelable.read(parcel, (IdentityCollection)(new IdentityCollection())));
        }

        @Override
        public KeyDataList$$Parcelable[] newArray(int n) {
            return new KeyDataList$$Parcelable[n];
        }
    };

    public KeyDataList$$Parcelable(de.jalnora.boersennews.market.fact.KeyDataList keyDataList) {
        this.keyDataList = keyDataList;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        KeyDataList$$Parcelable.write(this.keyDataList, parcel, flags, (IdentityCollection)(new IdentityCollection()));
    }

    public static void write(de.jalnora.boersennews.market.fact.KeyDataList keyDataList, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
        // -1 when this list has not yet been written with this collection; a repeat writes only
        // the identity.
        int identity = identityMap.getKey(keyDataList);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(keyDataList));
            // a size of -1 marks a null list
            if (keyDataList.keyDataList == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(keyDataList.keyDataList.size());
                // For elements [a, b, a], this writes a's identity, year and value, then b's, then
                // only a's identity; reading gives a list whose first and third entries are the
                // same object.
                for (KeyData keyData : keyDataList.keyDataList) {
                    KeyData$$Parcelable.write(keyData, parcel, flags, identityMap);
                }
            }
        }
    }

    public static de.jalnora.boersennews.market.fact.KeyDataList read(android.os.Parcel parcel, IdentityCollection identityMap) {
        ArrayList<KeyData> list;
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
        } else {
            int reservedKey = identityMap.reserve();
            KeyDataList keyDataList = new KeyDataList();
            identityMap.put(reservedKey, keyDataList);
            int size = parcel.readInt();
            // A negative size, written as -1 for a null field, restores null rather than an empty
            // list.
            if (size < 0) {
                list = null;
            } else {
                list = new ArrayList<KeyData>(size);
                int i = 0;
                while (size > i) {
                    list.add(KeyData$$Parcelable.read(parcel, identityMap));
                    i++;
                }
            }
            keyDataList.keyDataList = list;
            // Registered under the stream identity only after all elements are read.
            identityMap.put(identity, keyDataList);
            return keyDataList;
        }
        return (KeyDataList)identityMap.get(identity);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public de.jalnora.boersennews.market.fact.KeyDataList getParcel() {
        return this.keyDataList;
    }
}
