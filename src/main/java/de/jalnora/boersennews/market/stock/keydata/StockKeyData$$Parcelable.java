/*
 * Wraps a StockKeyData so it can be written to and read from an Android Parcel. write emits an
 * identity number and, the first time an object is met, all its fields in a fixed order; read
 * consumes exactly the same order, so both lists must change together or every field after the
 * change is misread. An IdentityCollection shared through one write or one read lets an object
 * that appears twice be stored once and later referenced only by its number. CREATOR starts each
 * top-level read with a fresh collection, as writeToParcel does for each write.
 */
package de.jalnora.boersennews.market.stock.keydata;

import android.os.Parcel;
import android.os.Parcelable;

import de.jalnora.boersennews.market.fact.KeyDataList$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class StockKeyData$$Parcelable implements Parcelable, ParcelWrapper<StockKeyData> {
    /**
     * The wrapped instance, handed back by getParcel.
     */
    private StockKeyData stockKeyData$$0;


    /**
     * Android uses CREATOR to rebuild the wrapper from a parcel and to allocate typed arrays of
     * it.
     */
    public static final Creator<StockKeyData$$Parcelable> CREATOR = new Creator<StockKeyData$$Parcelable>() {
        @Override
        public StockKeyData$$Parcelable createFromParcel(Parcel parcel) {
            return new StockKeyData$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public StockKeyData$$Parcelable[] newArray(int size) {
            return new StockKeyData$$Parcelable[size];
        }
    };


    public StockKeyData$$Parcelable(StockKeyData stockKeyData$$2) {
        stockKeyData$$0 = stockKeyData$$2;
    }


    @Override
    public void writeToParcel(Parcel parcel, int flags) {

        // A new IdentityCollection per top-level write means identity numbers are only meaningful
        // within this one parcel.
        write(stockKeyData$$0, parcel, flags, new IdentityCollection());
    }


    public static void write(StockKeyData stockKeyData, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // getKey gives -1 for an object not yet written in this pass.
        int identity = identityCollection.getKey(stockKeyData);

        if (identity != -1) {

            // Already written: only its identity number is stored, and read resolves it back to
            // the same instance.
            parcel.writeInt(identity);
        } else {

            // First occurrence: the number assigned by put is written ahead of the fields, so read
            // can register the instance under it.
            parcel.writeInt(identityCollection.put(stockKeyData));

            KeyDataList$$Parcelable.write(stockKeyData.taxesList, parcel, flags, identityCollection);

            KeyDataList$$Parcelable.write(stockKeyData.turnoverList, parcel, flags, identityCollection);

            KeyDataList$$Parcelable.write(stockKeyData.equityRatioRelList, parcel, flags, identityCollection);

            KeyDataList$$Parcelable.write(stockKeyData.ebitList, parcel, flags, identityCollection);

            KeyDataList$$Parcelable.write(stockKeyData.earningsPerShareList, parcel, flags, identityCollection);

            KeyDataList$$Parcelable.write(stockKeyData.cashFlowList, parcel, flags, identityCollection);

            KeyDataList$$Parcelable.write(stockKeyData.kuvList, parcel, flags, identityCollection);

            KeyDataList$$Parcelable.write(stockKeyData.dividendPerShareList, parcel, flags, identityCollection);

            KeyDataList$$Parcelable.write(stockKeyData.debtToEquityRatioList, parcel, flags, identityCollection);

            KeyDataList$$Parcelable.write(stockKeyData.dividendYieldList, parcel, flags, identityCollection);

            KeyDataList$$Parcelable.write(stockKeyData.earningsBeforeTaxList, parcel, flags, identityCollection);

            KeyDataList$$Parcelable.write(stockKeyData.returnOnCapitalList, parcel, flags, identityCollection);

            KeyDataList$$Parcelable.write(stockKeyData.kgvList, parcel, flags, identityCollection);

            // The currency string sits between kgvList and payoutList here and must stay at the
            // same position in read.
            parcel.writeString(stockKeyData.currency);

            KeyDataList$$Parcelable.write(stockKeyData.payoutList, parcel, flags, identityCollection);

            KeyDataList$$Parcelable.write(stockKeyData.returnOnTotalCapitalList, parcel, flags, identityCollection);

            KeyDataList$$Parcelable.write(stockKeyData.ebitDaList, parcel, flags, identityCollection);
        }
    }




    public static StockKeyData read(Parcel parcel, IdentityCollection identityCollection) {
        // The first int is always the identity written by write, for both a first occurrence and a
        // back-reference.
        int identity = parcel.readInt();
        if (identityCollection.containsKey(identity)) {
            // A reserved but still-unfilled slot means the object is being rebuilt further up the
            // call chain, so returning it would hand out a half-built instance; deserialization
            // stops with an exception instead.
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (StockKeyData) identityCollection.get(identity);
        }

        // A fresh slot is reserved and filled with the empty instance before any field is read, so
        // nested data referring back to this object finds it in the collection.
        int identity2 = identityCollection.reserve();

        StockKeyData stockKeyData = new StockKeyData();
        identityCollection.put(identity2, stockKeyData);

        stockKeyData.taxesList = KeyDataList$$Parcelable.read(parcel, identityCollection);

        stockKeyData.turnoverList = KeyDataList$$Parcelable.read(parcel, identityCollection);

        stockKeyData.equityRatioRelList = KeyDataList$$Parcelable.read(parcel, identityCollection);

        stockKeyData.ebitList = KeyDataList$$Parcelable.read(parcel, identityCollection);

        stockKeyData.earningsPerShareList = KeyDataList$$Parcelable.read(parcel, identityCollection);

        stockKeyData.cashFlowList = KeyDataList$$Parcelable.read(parcel, identityCollection);

        stockKeyData.kuvList = KeyDataList$$Parcelable.read(parcel, identityCollection);

        stockKeyData.dividendPerShareList = KeyDataList$$Parcelable.read(parcel, identityCollection);

        stockKeyData.debtToEquityRatioList = KeyDataList$$Parcelable.read(parcel, identityCollection);

        stockKeyData.dividendYieldList = KeyDataList$$Parcelable.read(parcel, identityCollection);

        stockKeyData.earningsBeforeTaxList = KeyDataList$$Parcelable.read(parcel, identityCollection);

        stockKeyData.returnOnCapitalList = KeyDataList$$Parcelable.read(parcel, identityCollection);

        stockKeyData.kgvList = KeyDataList$$Parcelable.read(parcel, identityCollection);

        stockKeyData.currency = parcel.readString();

        stockKeyData.payoutList = KeyDataList$$Parcelable.read(parcel, identityCollection);

        stockKeyData.returnOnTotalCapitalList = KeyDataList$$Parcelable.read(parcel, identityCollection);

        stockKeyData.ebitDaList = KeyDataList$$Parcelable.read(parcel, identityCollection);

        // The instance is also registered under the number found in the parcel, so later
        // back-references with that number return it.
        identityCollection.put(identity, stockKeyData);
        return stockKeyData;
    }

    @Override
    public int describeContents() {
        // 0 signals that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public StockKeyData getParcel() {
        return this.stockKeyData$$0;
    }

}
