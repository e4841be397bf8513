/*
 * Moves a MarketPlace through Android parcels, using an IdentityCollection to give each instance
 * one key per pass. write sends an instance it has already seen as its bare key and returns early;
 * otherwise it sends the new key plus the fields. read either resolves a key it has seen before or
 * builds a new MarketPlace and registers it. writeToParcel and createFromParcel each begin with an
 * empty collection, while the static methods accept one from an enclosing parcel.
 */
package de.jalnora.boersennews.market.marketplace;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcel format: an identity int, then id, then name. read and write must keep this order.
 */
public class MarketPlace$$Parcelable implements Parcelable, ParcelWrapper<MarketPlace> {

    /**
     * The wrapped instance; getParcel hands it back unchanged, and writeToParcel serializes it.
     */
    private MarketPlace marketPlace$$0;

    public static final Parcelable.Creator<MarketPlace$$Parcelable> CREATOR = new Parcelable.Creator<MarketPlace$$Parcelable>() {
        @Override
        public MarketPlace$$Parcelable createFromParcel(Parcel parcel) {
            return new MarketPlace$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public MarketPlace$$Parcelable[] newArray(int size) {
            return new MarketPlace$$Parcelable[size];
        }
    };

    public MarketPlace$$Parcelable(MarketPlace marketPlace$$0) {
        this.marketPlace$$0 = marketPlace$$0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        write(marketPlace$$0, parcel, i, new IdentityCollection());
    }

    public static MarketPlace read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        if (identityCollection.containsKey(identity)) {
            // A reserved key is one whose object is still being read, so a reference to it cannot
            // be satisfied.
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (MarketPlace) identityCollection.get(identity);
        }
        // The code reserves a slot first and stores the empty object under it. After reading the
        // fields, it stores the object again under the parcel's identity, so later references in
        // the same pass return this instance.
        int key = identityCollection.reserve();
        MarketPlace market_place = new MarketPlace();
        identityCollection.put(key, market_place);
        market_place.id = parcel.readInt();
        market_place.name = parcel.readString();
        identityCollection.put(identity, market_place);
        return market_place;
    }

    public static void write(MarketPlace market_place, Parcel parcel, int i, IdentityCollection identityCollection) {
        int key = identityCollection.getKey(market_place);
        // An early return here means only the key goes out; read then sees a known key and reads
        // no fields.
        if (key != -1) {
            parcel.writeInt(key);
            return;
        }
        // put assigns the next key and records the instance before its fields are written, so
        // later references within this pass find it.
        parcel.writeInt(identityCollection.put(market_place));
        parcel.writeInt(market_place.id);
        parcel.writeString(market_place.name);
    }

    @Override // org.parceler.ParcelWrapper
    public MarketPlace getParcel() {
        return this.marketPlace$$0;
    }
}
