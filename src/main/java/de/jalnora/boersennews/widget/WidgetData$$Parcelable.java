/*
 * Writes a WidgetData into an Android Parcel and rebuilds it with Parceler's identity scheme: each
 * object is written as an int identity, followed by its fields only the first time it is seen. The
 * fields are the market overview list and then the watchlist, each written as a size, or -1 for
 * null, followed by its Instruments through Instrument$$Parcelable. read and write must keep this
 * exact order, and the shared IdentityCollection lets a repeated reference come back as the same
 * instance.
 */
package de.jalnora.boersennews.widget;

import android.os.Parcel;
import android.os.Parcelable;

import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.market.instrument.Instrument$$Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class WidgetData$$Parcelable
        implements Parcelable, ParcelWrapper<WidgetData>
{

    private WidgetData widgetData;

    public WidgetData$$Parcelable(WidgetData widgetData)
    {
        this.widgetData = widgetData;
    }

    @Override
    public WidgetData getParcel()
    {
        return widgetData;
    }

    /**
     * Android uses CREATOR to rebuild the wrapper; each parcel gets a fresh IdentityCollection, so
     * identities are only shared within one parcel.
     */
    public static final Parcelable.Creator<WidgetData$$Parcelable> CREATOR = new Parcelable.Creator<WidgetData$$Parcelable>()
    {
        @Override
        public WidgetData$$Parcelable createFromParcel(Parcel parcel)
        {
            return new WidgetData$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public WidgetData$$Parcelable[] newArray(int size)
        {
            return new WidgetData$$Parcelable[size];
        }
    };

    public static WidgetData read(Parcel parcel, IdentityCollection identityCollection)
    {
        int identity = parcel.readInt();
        // An identity already seen returns the stored instance; if it is still only reserved, the
        // object is being built further up the same read, and this is reported as a loop.
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            return (WidgetData) identityCollection.get(identity);
        }
        WidgetData widgetData;
        // A slot is reserved and filled with the empty instance before the lists are read; the
        // instance is stored under its own identity only once both lists are set.
        int reservation = identityCollection.reserve();
        widgetData = new WidgetData();
        identityCollection.put(reservation, widgetData);
        int marketOverviewSize = parcel.readInt();
        ArrayList<Instrument> marketOverviewList;
        // A negative size marks a list that was null when written, so null survives the round trip
        // instead of becoming an empty list.
        if (marketOverviewSize < 0) {
            marketOverviewList = null;
        } else {
            marketOverviewList = new ArrayList<Instrument>(marketOverviewSize);
            int index = 0;
            while (index < marketOverviewSize) {
                marketOverviewList.add(Instrument$$Parcelable.read(parcel, identityCollection));
                index++;
            }
        }
        widgetData.marketOverviewList = marketOverviewList;
        int watchlistSize = parcel.readInt();
        ArrayList<Instrument> watchlist;
        if (watchlistSize < 0) {
            watchlist = null;
        } else {
            watchlist = new ArrayList<Instrument>(watchlistSize);
            int index = 0;
            while (index < watchlistSize) {
                watchlist.add(Instrument$$Parcelable.read(parcel, identityCollection));
                index++;
            }
        }
        widgetData.watchlist = watchlist;
        identityCollection.put(identity, widgetData);
        return widgetData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        write(widgetData, parcel, flags, new IdentityCollection());
    }

    public static void write(WidgetData widgetData, Parcel parcel, int flags, IdentityCollection identityCollection)
    {
        // getKey gives -1 for an object not yet written; an object that is already known is
        // written as its identity alone, with no fields.
        int identity = identityCollection.getKey(widgetData);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put assigns the new identity written here. For example, a WidgetData with a null
            // market list and two watchlist entries writes: identity, -1, 2, then both
            // Instruments.
            parcel.writeInt(identityCollection.put(widgetData));
            if (widgetData.marketOverviewList == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(widgetData.marketOverviewList.size());
                for (Instrument instrument : widgetData.marketOverviewList) {
                    Instrument$$Parcelable.write(instrument, parcel, flags, identityCollection);
                }
            }
            if (widgetData.watchlist == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(widgetData.watchlist.size());
                for (Instrument instrument : widgetData.watchlist) {
                    Instrument$$Parcelable.write(instrument, parcel, flags, identityCollection);
                }
            }
        }
    }
}
