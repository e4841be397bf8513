/*
 * Lets a BlogDeletedEvent travel as a Parcelable by writing its identity and then its blog, and
 * reading them back in that order. The blog goes through Blog$$Parcelable with the same
 * IdentityCollection, so objects shared between the event and the blog are written once and
 * rebuilt as one instance.
 */
package de.jalnora.boersennews.blog;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class BlogDeletedEvent$$Parcelable implements Parcelable, ParcelWrapper<BlogDeletedEvent> {

    private BlogDeletedEvent blogDeletedEvent;

    public BlogDeletedEvent$$Parcelable(BlogDeletedEvent blogDeletedEvent) {
        this.blogDeletedEvent = blogDeletedEvent;
    }

    @Override
    public BlogDeletedEvent getParcel() {
        return blogDeletedEvent;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(blogDeletedEvent, parcel, flags, new IdentityCollection());
    }

    /**
     * A known event writes only its identity, since getKey is not -1; a new one writes the
     * identity that put returns, then its blog.
     */
    public static void write(BlogDeletedEvent event, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(event);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(event));
            Blog$$Parcelable.write(event.blog, parcel, flags, identityMap);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BlogDeletedEvent$$Parcelable> CREATOR = new Creator<BlogDeletedEvent$$Parcelable>() {

        @Override
        public BlogDeletedEvent$$Parcelable createFromParcel(Parcel parcel) {
            return new BlogDeletedEvent$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public BlogDeletedEvent$$Parcelable[] newArray(int size) {
            return new BlogDeletedEvent$$Parcelable[size];
        }
    };

    /**
     * A reserved but unfilled identity means the event is still being built, so read throws
     * instead of returning a half-built object.
     */
    public static BlogDeletedEvent read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (BlogDeletedEvent) identityMap.get(identity);
        }
        // The event is put under the reserved key before the blog is read, and under its identity
        // only afterwards.
        int key = identityMap.reserve();
        BlogDeletedEvent event = new BlogDeletedEvent();
        identityMap.put(key, event);
        event.blog = Blog$$Parcelable.read(parcel, identityMap);
        identityMap.put(identity, event);
        return event;
    }
}
