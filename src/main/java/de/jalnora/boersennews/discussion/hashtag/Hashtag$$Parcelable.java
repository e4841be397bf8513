/*
 * Lets a Hashtag travel as a Parcelable: identity first, then id as an int and content as a
 * string, read back in the same order. A shared IdentityCollection makes a tag written twice come
 * back as one instance; each writeToParcel and createFromParcel call starts a fresh collection.
 */
package de.jalnora.boersennews.discussion.hashtag;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Hashtag$$Parcelable implements Parcelable, ParcelWrapper<Hashtag> {

    private Hashtag hashtag;

    public Hashtag$$Parcelable(Hashtag hashtag) {
        this.hashtag = hashtag;
    }

    @Override
    public Hashtag getParcel() {
        return hashtag;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(hashtag, parcel, flags, new IdentityCollection());
    }

    /**
     * A tag already in identityMap writes only its key; a new one writes the key that put returns,
     * then id and content.
     */
    public static void write(Hashtag hashtag, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(hashtag);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(hashtag));
            parcel.writeInt(hashtag.id);
            parcel.writeString(hashtag.content);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Hashtag$$Parcelable> CREATOR = new Creator<Hashtag$$Parcelable>() {

        @Override
        public Hashtag$$Parcelable createFromParcel(Parcel parcel) {
            return new Hashtag$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Hashtag$$Parcelable[] newArray(int size) {
            return new Hashtag$$Parcelable[size];
        }
    };

    /**
     * An identity already seen returns the earlier tag, unless it is still reserved, which means a
     * loop and throws.
     */
    public static Hashtag read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Hashtag) identityMap.get(identity);
        }
        // The tag is put under a reserved key before its fields are read, and under its identity
        // after.
        int key = identityMap.reserve();
        Hashtag hashtag = new Hashtag();
        identityMap.put(key, hashtag);
        hashtag.id = parcel.readInt();
        hashtag.content = parcel.readString();
        identityMap.put(identity, hashtag);
        return hashtag;
    }
}
