/*
 * Turns a WatchlistSortSetting into Android Parcel data and back through a Parcelable wrapper. An
 * IdentityCollection passed through read and write gives every instance an int. The first
 * occurrence is written with its key string, later ones only as the int, and reading maps that int
 * back to a single instance. A new collection per top-level call keeps the identities valid for
 * one parcel only.
 */
package de.jalnora.boersennews.market.watchlist.options;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcel format: an identity int, then key. read and write must keep this order.
 */
public class WatchlistSortSetting$$Parcelable implements Parcelable, ParcelWrapper<WatchlistSortSetting> {

    private WatchlistSortSetting watchlistSortSetting$$0;

    /**
     * Android uses this CREATOR to restore the wrapper; each call reads one setting with a fresh
     * identity map.
     */
    public static final Parcelable.Creator<WatchlistSortSetting$$Parcelable> CREATOR = new Parcelable.Creator<WatchlistSortSetting$$Parcelable>() {
        @Override
        public WatchlistSortSetting$$Parcelable createFromParcel(Parcel parcel) {
            return new WatchlistSortSetting$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public WatchlistSortSetting$$Parcelable[] newArray(int size) {
            return new WatchlistSortSetting$$Parcelable[size];
        }
    };

    public WatchlistSortSetting$$Parcelable(WatchlistSortSetting watchlistSortSetting$$0) {
        this.watchlistSortSetting$$0 = watchlistSortSetting$$0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        write(watchlistSortSetting$$0, parcel, i, new IdentityCollection());
    }

    public static WatchlistSortSetting read(Parcel parcel, IdentityCollection identityCollection) {
        // The first int names the instance. If it is known and finished, the earlier instance is
        // returned; if it is only reserved, the object is still being built, and reading throws.
        int identity = parcel.readInt();
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (WatchlistSortSetting) identityCollection.get(identity);
        }
        // Reserving first marks the setting as in progress while its key is read; it is then
        // stored under the identity read from the parcel.
        int key = identityCollection.reserve();
        WatchlistSortSetting item = new WatchlistSortSetting();
        identityCollection.put(key, item);
        // A null key is carried through as null by writeString and readString, so the default
        // order survives the parcel round trip.
        item.key = parcel.readString();
        identityCollection.put(identity, item);
        return item;
    }

    public static void write(WatchlistSortSetting item, Parcel parcel, int i, IdentityCollection identityCollection) {
        // An item already written in this parcel has a key other than -1, and that key alone
        // stands for it.
        int key = identityCollection.getKey(item);
        if (key != -1) {
            parcel.writeInt(key);
            return;
        }
        parcel.writeInt(identityCollection.put(item));
        parcel.writeString(item.key);
    }

    @Override // org.parceler.ParcelWrapper
    public WatchlistSortSetting getParcel() {
        return this.watchlistSortSetting$$0;
    }
}
