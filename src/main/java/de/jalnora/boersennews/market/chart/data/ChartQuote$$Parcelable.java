/*
 * Wraps a data.ChartQuote for Android parcels. write emits an identity key and then the fields,
 * and read rebuilds a ChartQuote from the same sequence. Quote and time go through the inherited
 * getter and setter, while the four OHLC doubles are accessed directly as package fields. An
 * IdentityCollection gives each instance one key per pass, so a repeated reference becomes just
 * that key.
 */
package de.jalnora.boersennews.market.chart.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Writes and reads fields in the same fixed order. Changing one side without the other corrupts
 * the parcel.
 */
public class ChartQuote$$Parcelable
        implements Parcelable, ParcelWrapper<ChartQuote> {

    private ChartQuote chartQuote;

    public ChartQuote$$Parcelable(de.jalnora.boersennews.market.chart.data.ChartQuote data) {
        chartQuote = data;
    }

    @Override
    public de.jalnora.boersennews.market.chart.data.ChartQuote getParcel() {
        return chartQuote;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(chartQuote, parcel, flags, new IdentityCollection());
    }

    public static void write(de.jalnora.boersennews.market.chart.data.ChartQuote data, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(data);
        // A known instance writes only its key, so the reader must look it up instead of reading
        // any fields.
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(data));
            // The sequence is quote, time, open, high, low, close; read consumes the values in
            // this exact sequence.
            parcel.writeDouble(data.getQuote());
            parcel.writeString(data.getTime());
            parcel.writeDouble(data.open);
            parcel.writeDouble(data.high);
            parcel.writeDouble(data.low);
            parcel.writeDouble(data.close);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static de.jalnora.boersennews.market.chart.data.ChartQuote read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A key that is still reserved belongs to an object that is being built further up
            // this same read, and such a loop cannot be resolved.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (ChartQuote) identityMap.get(identity);
        }
        // The slot is reserved and filled with the new object before its fields are read. After
        // reading, the object is registered again under the parcel's identity so that later
        // references return this instance.
        int key = identityMap.reserve();
        de.jalnora.boersennews.market.chart.data.ChartQuote data = new de.jalnora.boersennews.market.chart.data.ChartQuote();
        identityMap.put(key, data);
        data.setQuote(parcel.readDouble());
        data.setTime(parcel.readString());
        data.open = parcel.readDouble();
        data.high = parcel.readDouble();
        data.low = parcel.readDouble();
        data.close = parcel.readDouble();
        identityMap.put(identity, data);
        return data;
    }

    public static final Parcelable.Creator<ChartQuote$$Parcelable> CREATOR = new Creator<ChartQuote$$Parcelable>() {
        @Override
        public de.jalnora.boersennews.market.chart.data.ChartQuote$$Parcelable createFromParcel(Parcel parcel) {
            // Each createFromParcel starts a new IdentityCollection, so identities never carry
            // over between separate parcels.
            return new de.jalnora.boersennews.market.chart.data.ChartQuote$$Parcelable(ChartQuote$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public de.jalnora.boersennews.market.chart.data.ChartQuote$$Parcelable[] newArray(int size) {
            return new de.jalnora.boersennews.market.chart.data.ChartQuote$$Parcelable[size];
        }
    };

}
