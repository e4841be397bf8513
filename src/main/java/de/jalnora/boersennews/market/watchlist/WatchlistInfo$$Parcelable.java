/*
 * Converts a WatchlistInfo to and from an Android Parcel through Parceler's identity collection.
 * An instance met twice in one parcel is written once; later occurrences carry only its key. write
 * emits the identity key, then the feature list (its size, or -1 for null, followed by each
 * feature through WatchlistFeature's parcel class), the visibility name, the name and the id. read
 * must consume exactly that order. CREATOR and writeToParcel each start a fresh identity
 * collection.
 */
package de.jalnora.boersennews.market.watchlist;

import android.os.Parcel;
import android.os.Parcelable;

import de.jalnora.boersennews.user.profile.visibility.VisibilitySettings;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class WatchlistInfo$$Parcelable implements Parcelable, ParcelWrapper<WatchlistInfo> {

    public static final Parcelable.Creator<WatchlistInfo$$Parcelable> CREATOR = new Creator<WatchlistInfo$$Parcelable>() {
        @Override
        public WatchlistInfo$$Parcelable createFromParcel(Parcel parcel) {
            return new WatchlistInfo$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public WatchlistInfo$$Parcelable[] newArray(int size) {
            return new WatchlistInfo$$Parcelable[size];
        }
    };
    private WatchlistInfo watchlistInfo$$0;

    public WatchlistInfo$$Parcelable(WatchlistInfo watchlistInfo) {
        watchlistInfo$$0 = watchlistInfo;
    }

    public static WatchlistInfo read(Parcel parcel, IdentityCollection identityCollection) {
        ArrayList arrayList;
        int readInt = parcel.readInt();
        // A known key either points to an object still being built, which would be a reference
        // loop and is rejected, or to a finished instance, which is shared instead of copied.
        if (identityCollection.containsKey(readInt)) {
            if (identityCollection.isReserved(readInt)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (WatchlistInfo) identityCollection.get(readInt);
        }
        // The object is registered under a reserved id before its fields are read, so nested reads
        // can resolve references to it. It is put again under the parcel's key once complete.
        int reservedId = identityCollection.reserve();
        WatchlistInfo watchlistInfo = new WatchlistInfo();
        identityCollection.put(reservedId, watchlistInfo);
        int size = parcel.readInt();
        // A negative size marks a null list, while 0 gives an empty one, so null and empty survive
        // the round trip as distinct values.
        if (size < 0) {
            arrayList = null;
        } else {
            ArrayList features = new ArrayList(size);
            for (int i = 0; i < size; i++) {
                features.add(WatchlistFeature$$Parcelable.read(parcel, identityCollection));
            }
            arrayList = features;
        }
        watchlistInfo.featureList = arrayList;
        String readString = parcel.readString();
        // The enum is restored by name. A null string gives null, and an unknown name makes
        // Enum.valueOf throw IllegalArgumentException.
        watchlistInfo.visibility = readString == null ? null : Enum.valueOf(VisibilitySettings.Visibility.class, readString);
        watchlistInfo.name = parcel.readString();
        watchlistInfo.id = parcel.readInt();
        identityCollection.put(readInt, watchlistInfo);
        return watchlistInfo;
    }

    public static void write(WatchlistInfo watchlistInfo, Parcel parcel, int i, IdentityCollection identityCollection) {
        // A key of -1 means this instance has not been written yet. Otherwise only the key is
        // written and read returns the shared instance.
        int key = identityCollection.getKey(watchlistInfo);
        if (key != -1) {
            parcel.writeInt(key);
            return;
        }
        // put assigns the next key and returns it, so the key precedes the fields exactly where
        // read expects it.
        parcel.writeInt(identityCollection.put(watchlistInfo));
        if (watchlistInfo.featureList == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(watchlistInfo.featureList.size());
            for (WatchlistFeature feature : watchlistInfo.featureList) {
                WatchlistFeature$$Parcelable.write(feature, parcel, i, identityCollection);
            }
        }
        VisibilitySettings.Visibility visibility = watchlistInfo.visibility;
        parcel.writeString(visibility == null ? null : visibility.name());
        parcel.writeString(watchlistInfo.name);
        parcel.writeInt(watchlistInfo.id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public WatchlistInfo getParcel() {
        return watchlistInfo$$0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        write(watchlistInfo$$0, parcel, i, new IdentityCollection());
    }
}
