/*
 * Serializes a ChartData to and from an Android Parcel using Parceler's identity tracking. An
 * object met twice in one write is stored once and comes back as the same instance when read.
 * write emits an identity int, and only on a first sighting it also emits the instrument,
 * interval, animated flag, previous value and quote list in a fixed order. read consumes exactly
 * that order, so the two must always change together. writeToParcel and CREATOR each start with a
 * fresh IdentityCollection, so sharing is tracked only within one parcel.
 */
package de.jalnora.boersennews.market.chart.data;

import android.os.Parcel;
import android.os.Parcelable;

import de.jalnora.boersennews.market.instrument.Instrument$$Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ChartData$$Parcelable
        implements Parcelable, ParcelWrapper<ChartData> {

    private ChartData chartData;

    public ChartData$$Parcelable(de.jalnora.boersennews.market.chart.data.ChartData data) {
        chartData = data;
    }

    @Override
    public de.jalnora.boersennews.market.chart.data.ChartData getParcel() {
        return chartData;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(chartData, parcel, flags, new IdentityCollection());
    }

    public static void write(de.jalnora.boersennews.market.chart.data.ChartData data, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey gives -1 for an object not yet recorded. An already recorded object is written as
        // its key alone, which read resolves through containsKey.
        int identity = identityMap.getKey(data);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // The object is recorded before its fields are written, so any nested reference back
            // to it during this write is stored as a key rather than recursing again.
            parcel.writeInt(identityMap.put(data));
            Instrument$$Parcelable.write(data.instrument, parcel, flags, identityMap);
            parcel.writeString(data.interval);
            // Stored as 1 or 0; read treats only 1 as true.
            parcel.writeInt(data.hasBeenAnimated ? 1 : 0);
            parcel.writeDouble(data.previousValue);
            // -1 marks a null list so read can restore null, while an empty list is written as
            // size 0 and comes back empty.
            if (data.quoteList == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(data.quoteList.size());
                for (de.jalnora.boersennews.market.chart.data.ChartQuote chartQuote : data.quoteList) {
                    ChartQuote$$Parcelable.write(chartQuote, parcel, flags, identityMap);
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static de.jalnora.boersennews.market.chart.data.ChartData read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A known identity that is still only reserved means its object is referenced again while
        // it is still being built, which cannot be resolved. Otherwise the finished instance is
        // shared.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (ChartData) identityMap.get(identity);
        }
        // The empty object is registered under a reserved key before its fields are read, so
        // nested reads that refer back to it get this same instance.
        int key = identityMap.reserve();
        de.jalnora.boersennews.market.chart.data.ChartData data = new de.jalnora.boersennews.market.chart.data.ChartData();
        identityMap.put(key, data);
        data.instrument = Instrument$$Parcelable.read(parcel, identityMap);
        data.interval = parcel.readString();
        data.hasBeenAnimated = parcel.readInt() == 1;
        data.previousValue = parcel.readDouble();
        {
            int size = parcel.readInt();
            List<de.jalnora.boersennews.market.chart.data.ChartQuote> list;
            // A negative size can only be the -1 null marker written by write.
            if (size < 0) {
                list = null;
            } else {
                list = new ArrayList<de.jalnora.boersennews.market.chart.data.ChartQuote>(size);
                for (int index = 0; index < size; index++) {
                    list.add(ChartQuote$$Parcelable.read(parcel, identityMap));
                }
            }
            data.quoteList = list;
        }
        // The object is also recorded under the identity taken from the stream, so later
        // occurrences of that number in the same parcel resolve to it.
        identityMap.put(identity, data);
        return data;
    }

    public static final Parcelable.Creator<ChartData$$Parcelable> CREATOR = new Creator<ChartData$$Parcelable>() {
        @Override
        public de.jalnora.boersennews.market.chart.data.ChartData$$Parcelable createFromParcel(Parcel parcel) {
            return new de.jalnora.boersennews.market.chart.data.ChartData$$Parcelable(ChartData$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public de.jalnora.boersennews.market.chart.data.ChartData$$Parcelable[] newArray(int size) {
            return new de.jalnora.boersennews.market.chart.data.ChartData$$Parcelable[size];
        }
    };

}
