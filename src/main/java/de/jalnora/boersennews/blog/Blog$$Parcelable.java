/*
 * Flattens a Blog into an Android Parcel and rebuilds it, and wraps one instance for the
 * Parcelable API. writeToParcel and CREATOR each start a fresh IdentityCollection. The static
 * write and read pass that same collection down to the instrument and user serializers, so an
 * object met twice is sent once and then referred to by its key. read must consume values in
 * exactly the order write emits them, because the nested calls share both the stream and the key
 * sequence.
 */
package de.jalnora.boersennews.blog;

import android.os.Parcel;
import android.os.Parcelable;

import de.jalnora.boersennews.user.User$$Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Blog$$Parcelable implements Parcelable, ParcelWrapper<Blog> {

    private Blog blog$$0;

    public Blog$$Parcelable(Blog blog) {
        blog$$0 = blog;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(blog$$0, parcel, flags, new IdentityCollection());
    }

    /**
     * Either writes only the key of a Blog already seen in this parcel, or registers it, writes
     * its new key and then every field. The reader tells the two cases apart by whether it already
     * knows that key.
     */
    public static void write(Blog object, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(object);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(object));
            parcel.writeString(object.createTime);
            // A count of -1 marks a null list so read can restore null rather than an empty list;
            // an empty list writes 0.
            if (object.instrumentList == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(object.instrumentList.size());
                for (BlogInstrument blogInstrument : object.instrumentList) {
                    BlogInstrument$$Parcelable.write(blogInstrument, parcel, flags, identityMap);
                }
            }
            parcel.writeInt(object.id);
            parcel.writeString(object.text);
            parcel.writeInt(object.viewCount);
            parcel.writeString(object.title);
            // Passes the shared identityMap, so a User already written earlier in this parcel goes
            // out as its key only.
            User$$Parcelable.write(object.user, parcel, flags, identityMap);
            parcel.writeString(object.disclaimer);
            parcel.writeString(object.isin);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Blog getParcel() {
        return blog$$0;
    }

    public static final Creator<Blog$$Parcelable> CREATOR = new Creator<Blog$$Parcelable>() {
        @Override
        public Blog$$Parcelable createFromParcel(Parcel parcel) {
            return new Blog$$Parcelable(Blog$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public Blog$$Parcelable[] newArray(int size) {
            return new Blog$$Parcelable[size];
        }
    };

    public static Blog read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A known key means this Blog was already rebuilt. If its slot is only reserved, the
        // object is still being built higher up the call chain, so an incomplete instance is
        // refused.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Blog) identityMap.get(identity);
        }
        int key = identityMap.reserve();
        Blog blog;
        blog = new Blog();
        // Registering the empty Blog before reading its fields lets nested reads that refer back
        // to it resolve to this same instance.
        identityMap.put(key, blog);
        blog.createTime = parcel.readString();
        int hasIndex = parcel.readInt();

        List<BlogInstrument> instrumentList;
        // Example: a written count of -1 gives null, 0 gives an empty ArrayList, and 2 reads two
        // instruments.
        if (hasIndex < 0) {
            instrumentList = null;
        } else {
            instrumentList = new ArrayList<>(hasIndex);
            for (int i = 0; i < hasIndex; i++) {
                instrumentList.add(BlogInstrument$$Parcelable.read(parcel, identityMap));
            }
        }
        blog.instrumentList = instrumentList;
        blog.id = parcel.readInt();
        blog.text = parcel.readString();
        blog.viewCount = parcel.readInt();
        blog.title = parcel.readString();
        blog.user = User$$Parcelable.read(parcel, identityMap);
        blog.disclaimer = parcel.readString();
        blog.isin = parcel.readString();
        // Also stores the Blog under the key read from the stream, where later references in this
        // parcel look it up.
        identityMap.put(identity, blog);
        return blog;
    }
}
