/*
 * Writes a BlogInstrument into a Parcel and reads it back. It uses the same IdentityCollection
 * scheme as the Blog serializer, so an instrument that appears twice in one parcel is sent once
 * and restored as one shared instance.
 */
package de.jalnora.boersennews.blog;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class BlogInstrument$$Parcelable implements Parcelable, ParcelWrapper<BlogInstrument> {

    private BlogInstrument blogInstrument$$0;

    public BlogInstrument$$Parcelable(BlogInstrument blogInstrument) {
        blogInstrument$$0 = blogInstrument;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(blogInstrument$$0, parcel, flags, new IdentityCollection());
    }

    /**
     * The first int is always a key; for a new object it is followed by instrumentId and then
     * isin, the order read expects.
     */
    public static void write(BlogInstrument object, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(object);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(object));
            parcel.writeInt(object.instrumentId);
            parcel.writeString(object.isin);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public BlogInstrument getParcel() {
        return blogInstrument$$0;
    }

    public static final Creator<BlogInstrument$$Parcelable> CREATOR = new Creator<BlogInstrument$$Parcelable>() {
        @Override
        public BlogInstrument$$Parcelable createFromParcel(Parcel parcel) {
            return new BlogInstrument$$Parcelable(BlogInstrument$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public BlogInstrument$$Parcelable[] newArray(int size) {
            return new BlogInstrument$$Parcelable[size];
        }
    };

    public static BlogInstrument read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A reserved key means the instance is still under construction, which is reported as a
        // loop instead of returning a half-built object.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (BlogInstrument) identityMap.get(identity);
        }
        int key = identityMap.reserve();
        BlogInstrument blogInstrument;
        blogInstrument = new BlogInstrument();
        // The instance goes in under the reserved key before its fields are read, and again under
        // the stream key at the end, where later references find it.
        identityMap.put(key, blogInstrument);
        blogInstrument.instrumentId = parcel.readInt();
        blogInstrument.isin = parcel.readString();
        identityMap.put(identity, blogInstrument);
        return blogInstrument;
    }
}
