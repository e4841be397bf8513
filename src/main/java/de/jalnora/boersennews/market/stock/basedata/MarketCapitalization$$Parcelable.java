/*
 * Turns a MarketCapitalization into Android Parcel data and back through a Parcelable wrapper. An
 * IdentityCollection, passed along read and write, gives each written instance an int. The first
 * occurrence is written as that int plus its fields, later ones only as the int, and reading maps
 * the int back to the one instance it built. Each top-level read or write starts a new collection,
 * so sharing never crosses parcels.
 */
package de.jalnora.boersennews.market.stock.basedata;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcel format: an identity int, then currency, then value. read and write must keep this order.
 */
public class MarketCapitalization$$Parcelable implements Parcelable, ParcelWrapper<MarketCapitalization> {

    private MarketCapitalization marketCapitalization$$0;

    /**
     * The CREATOR Android uses to restore the wrapper; it reads exactly one MarketCapitalization
     * with a fresh identity map.
     */
    public static final Parcelable.Creator<MarketCapitalization$$Parcelable> CREATOR = new Parcelable.Creator<MarketCapitalization$$Parcelable>() {
        @Override
        public MarketCapitalization$$Parcelable createFromParcel(Parcel parcel) {
            return new MarketCapitalization$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public MarketCapitalization$$Parcelable[] newArray(int size) {
            return new MarketCapitalization$$Parcelable[size];
        }
    };

    public MarketCapitalization$$Parcelable(MarketCapitalization marketCapitalization$$0) {
        this.marketCapitalization$$0 = marketCapitalization$$0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        write(marketCapitalization$$0, parcel, i, new IdentityCollection());
    }

    public static MarketCapitalization read(Parcel parcel, IdentityCollection identityCollection) {
        // Reads the identity first. A known, finished identity returns the earlier instance, while
        // a reserved one means the object refers back to itself during construction, and the read
        // fails.
        int identity = parcel.readInt();
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (MarketCapitalization) identityCollection.get(identity);
        }
        // Reserving before the fields are read marks the item as being built; it is stored under
        // its written identity only once currency and value are in.
        int key = identityCollection.reserve();
        MarketCapitalization item = new MarketCapitalization();
        identityCollection.put(key, item);
        item.currency = parcel.readString();
        // readDouble has to match the writeDouble in write; reading any other width would shift
        // every value after it.
        item.value = parcel.readDouble();
        identityCollection.put(identity, item);
        return item;
    }

    public static void write(MarketCapitalization item, Parcel parcel, int i, IdentityCollection identityCollection) {
        // An item already written in this parcel yields its key, not -1, and only that key is
        // written.
        int key = identityCollection.getKey(item);
        if (key != -1) {
            parcel.writeInt(key);
            return;
        }
        parcel.writeInt(identityCollection.put(item));
        parcel.writeString(item.currency);
        parcel.writeDouble(item.value);
    }

    @Override // org.parceler.ParcelWrapper
    public MarketCapitalization getParcel() {
        return this.marketCapitalization$$0;
    }
}
