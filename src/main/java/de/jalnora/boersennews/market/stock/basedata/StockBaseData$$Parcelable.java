package de.jalnora.boersennews.market.stock.basedata;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Moves a StockBaseData, together with its nested events, market capitalization, share holders and
 * splits, through an Android Parcel. The same IdentityCollection is passed to every nested read
 * and write, so an object shared between fields is written once and comes back as one instance.
 * The field order in write is the format read depends on: eventList, marketCapitalization,
 * shareHolderList, numberOfShares, shortDescription, fullDescription, branch, splitList.
 */
public class StockBaseData$$Parcelable implements Parcelable, ParcelWrapper<StockBaseData> {

    private StockBaseData stockBaseData$$0;

    public static final Parcelable.Creator<StockBaseData$$Parcelable> CREATOR = new Parcelable.Creator<StockBaseData$$Parcelable>() {
        @Override
        public StockBaseData$$Parcelable createFromParcel(Parcel parcel) {
            // One identity table spans the whole object graph of a single parcel.
            return new StockBaseData$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public StockBaseData$$Parcelable[] newArray(int size) {
            return new StockBaseData$$Parcelable[size];
        }
    };

    public StockBaseData$$Parcelable(StockBaseData stockBaseData$$0) {
        this.stockBaseData$$0 = stockBaseData$$0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        write(stockBaseData$$0, parcel, i, new IdentityCollection());
    }

    /**
     * An identity already completed returns the earlier instance; a reserved one means a
     * construction loop, and the method throws.
     */
    public static StockBaseData read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (StockBaseData) identityCollection.get(identity);
        }
        // Registered before the nested reads, so children that refer back to this object can be
        // detected.
        int key = identityCollection.reserve();
        StockBaseData stockBaseData = new StockBaseData();
        identityCollection.put(key, stockBaseData);
        ArrayList arrayList = null;
        // Lists carry a length prefix. Any negative length is read as a null list, which mirrors
        // the -1 that write emits.
        int length = parcel.readInt();
        if (length < 0) {
            stockBaseData.eventList = null;
        } else {
            ArrayList arrayList2 = new ArrayList(length);
            for (int i = 0; i < length; i++) {
                // Each element reads its own identity header; events are read before the market
                // capitalization because write emits them first.
                arrayList2.add(Event$$Parcelable.read(parcel, identityCollection));
            }
            stockBaseData.eventList = arrayList2;
        }
        // Uses the shared identity table, so a capitalization object already read resolves to the
        // same instance.
        stockBaseData.marketCapitalization = MarketCapitalization$$Parcelable.read(parcel, identityCollection);
        int length2 = parcel.readInt();
        if (length2 < 0) {
            stockBaseData.shareHolderList = null;
        } else {
            // Example: a length of 2 here is followed by two share-holder records, each being an
            // identity int plus percentage and name.
            ArrayList arrayList3 = new ArrayList(length2);
            for (int i2 = 0; i2 < length2; i2++) {
                arrayList3.add(ShareHolder$$Parcelable.read(parcel, identityCollection));
            }
            stockBaseData.shareHolderList = arrayList3;
        }
        stockBaseData.numberOfShares = parcel.readLong();
        stockBaseData.shortDescription = parcel.readString();
        stockBaseData.fullDescription = parcel.readString();
        stockBaseData.branch = parcel.readString();
        int length3 = parcel.readInt();
        // arrayList is still null from its declaration, so a negative length leaves splitList
        // null.
        if (length3 >= 0) {
            ArrayList arrayList4 = new ArrayList(length3);
            for (int i3 = 0; i3 < length3; i3++) {
                arrayList4.add(Split$$Parcelable.read(parcel, identityCollection));
            }
            arrayList = arrayList4;
        }
        stockBaseData.splitList = arrayList;
        // Registered under the parcel identity only after every field is read.
        identityCollection.put(identity, stockBaseData);
        return stockBaseData;
    }

    public static void write(StockBaseData stockBaseData, Parcel parcel, int i, IdentityCollection identityCollection) {
        // An object already written is emitted as its key alone, and none of its fields follow.
        int key = identityCollection.getKey(stockBaseData);
        if (key != -1) {
            parcel.writeInt(key);
            return;
        }
        parcel.writeInt(identityCollection.put(stockBaseData));
        // Null lists are written as -1 so read can tell them apart from empty lists, which are
        // written as 0.
        if (stockBaseData.eventList == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(stockBaseData.eventList.size());
            for (Event event : stockBaseData.eventList) {
                Event$$Parcelable.write(event, parcel, i, identityCollection);
            }
        }
        // Nested writes share the identity table, so a holder or split that appears twice is
        // written in full only once.
        MarketCapitalization$$Parcelable.write(stockBaseData.marketCapitalization, parcel, i, identityCollection);
        if (stockBaseData.shareHolderList == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(stockBaseData.shareHolderList.size());
            for (ShareHolder shareHolder : stockBaseData.shareHolderList) {
                ShareHolder$$Parcelable.write(shareHolder, parcel, i, identityCollection);
            }
        }
        // Scalars come after the share holders and before splitList, in the same positions read
        // expects.
        parcel.writeLong(stockBaseData.numberOfShares);
        parcel.writeString(stockBaseData.shortDescription);
        parcel.writeString(stockBaseData.fullDescription);
        parcel.writeString(stockBaseData.branch);
        if (stockBaseData.splitList == null) {
            parcel.writeInt(-1);
            // splitList is the last field, so returning after the null marker ends the record.
            return;
        }
        parcel.writeInt(stockBaseData.splitList.size());
        for (Split split : stockBaseData.splitList) {
            Split$$Parcelable.write(split, parcel, i, identityCollection);
        }
    }

    @Override // org.parceler.ParcelWrapper
    public StockBaseData getParcel() {
        return this.stockBaseData$$0;
    }
}
