/*
 * Turns a WatchlistFeature into Android Parcel data and back, wrapping it as a Parcelable. An
 * IdentityCollection runs through both directions and assigns each instance an int. The first
 * occurrence is written with its fields and any repeat only as that int, so reading restores
 * shared references instead of copies. Each createFromParcel and writeToParcel uses a new
 * collection, limiting that sharing to one parcel.
 */
package de.jalnora.boersennews.market.watchlist;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcel format: an identity int, then id, then name. read and write must keep this order.
 */
public class WatchlistFeature$$Parcelable implements Parcelable, ParcelWrapper<WatchlistFeature> {

    private WatchlistFeature watchlistFeature$$0;

    /**
     * The CREATOR Android calls to restore the wrapper; each call reads one feature with a new
     * identity map.
     */
    public static final Parcelable.Creator<WatchlistFeature$$Parcelable> CREATOR = new Parcelable.Creator<WatchlistFeature$$Parcelable>() {
        @Override
        public WatchlistFeature$$Parcelable createFromParcel(Parcel parcel) {
            return new WatchlistFeature$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public WatchlistFeature$$Parcelable[] newArray(int size) {
            return new WatchlistFeature$$Parcelable[size];
        }
    };

    public WatchlistFeature$$Parcelable(WatchlistFeature watchlistFeature$$0) {
        this.watchlistFeature$$0 = watchlistFeature$$0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        write(watchlistFeature$$0, parcel, i, new IdentityCollection());
    }

    public static WatchlistFeature read(Parcel parcel, IdentityCollection identityCollection) {
        // The leading int identifies the instance. A finished, known one is returned as already
        // read, and a merely reserved one signals a construction loop, which stops the read with
        // an exception.
        int identity = parcel.readInt();
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (WatchlistFeature) identityCollection.get(identity);
        }
        // The slot is reserved before id and name are read, so the half-built item counts as in
        // progress; afterwards it is registered under its written identity.
        int key = identityCollection.reserve();
        WatchlistFeature item = new WatchlistFeature();
        identityCollection.put(key, item);
        // id goes through readInt and name through readString, in the same order as write;
        // swapping them would misread both values.
        item.id = parcel.readInt();
        item.name = parcel.readString();
        identityCollection.put(identity, item);
        return item;
    }

    public static void write(WatchlistFeature item, Parcel parcel, int i, IdentityCollection identityCollection) {
        // -1 means not yet written in this parcel; any other key is written alone, because the
        // reader already holds that instance.
        int key = identityCollection.getKey(item);
        if (key != -1) {
            parcel.writeInt(key);
            return;
        }
        parcel.writeInt(identityCollection.put(item));
        parcel.writeInt(item.id);
        parcel.writeString(item.name);
    }

    @Override // org.parceler.ParcelWrapper
    public WatchlistFeature getParcel() {
        return this.watchlistFeature$$0;
    }
}
