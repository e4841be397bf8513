/*
 * Converts a MarketCalendarItem and its country list to and from an Android Parcel for Parceler.
 * write emits the item's identity key, date, day name and id, then a list length, then each
 * country through MarketCalendarCountry$$Parcelable.write. read consumes the same sequence in the
 * same order. One IdentityCollection is threaded through the item and all of its countries, so a
 * country object referenced more than once is written in full only once and restored as a single
 * instance.
 */
package de.jalnora.boersennews.market.calendar;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

// Generated code from Parceler
@SuppressWarnings("unchecked")
public class MarketCalendarItem$$Parcelable
    implements Parcelable, ParcelWrapper<MarketCalendarItem>
{


    /**
     * The item this wrapper carries; getParcel returns it unchanged.
     */
    private MarketCalendarItem wrappedItem;
    public final static Parcelable.Creator<MarketCalendarItem$$Parcelable> CREATOR = new Creator<MarketCalendarItem$$Parcelable>() {


        @Override
        public MarketCalendarItem$$Parcelable createFromParcel(Parcel parcel$$0) {
            return new MarketCalendarItem$$Parcelable(MarketCalendarItem$$Parcelable.read(parcel$$0, new IdentityCollection()));
        }

        @Override
        public MarketCalendarItem$$Parcelable[] newArray(int size) {
            return new MarketCalendarItem$$Parcelable[size] ;
        }

    }
    ;

    public MarketCalendarItem$$Parcelable(MarketCalendarItem marketCalendarItem$$2) {
        wrappedItem = marketCalendarItem$$2;
    }

    public static MarketCalendarItem read(Parcel parcel$$2, IdentityCollection identityMap$$0) {
        int int$$0 = parcel$$2 .readInt() ;
        // A repeated key returns the item already restored from this parcel. A key that is only
        // reserved means that item is still being built, which is reported as an instance loop.
        if (identityMap$$0 .containsKey(int$$0)) {
            if (identityMap$$0 .isReserved(int$$0)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((MarketCalendarItem) identityMap$$0 .get(int$$0));
        }
        // The blank item is registered under a reserved key before its fields are read, so a
        // nested reference back to it is caught by the reserved check.
        int int$$1 = identityMap$$0 .reserve() ;
        MarketCalendarItem marketCalendarItem$$1 = new MarketCalendarItem();
        identityMap$$0 .put(int$$1, marketCalendarItem$$1);
        marketCalendarItem$$1 .date = parcel$$2 .readString();
        marketCalendarItem$$1 .dayName = parcel$$2 .readString();
        marketCalendarItem$$1 .id = parcel$$2 .readInt();
        int int$$2 = parcel$$2 .readInt();
        List<MarketCalendarCountry> list$$0;
        // Any negative length marks a null list, so null and empty stay distinct across the round
        // trip: null is written as -1 and restored as null, while an empty list is written as 0
        // and restored as an empty ArrayList.
        if (int$$2 < 0) {
            list$$0 = null;
        }
         else {
            // The list is presized to the written count. For example, a count of 3 reads three
            // country records, and each of them may be either a full record or just a key.
            list$$0 = new ArrayList<MarketCalendarCountry>(int$$2);
            for (int int$$3 = 0; (int$$3 <int$$2); int$$3 ++) {
                // The countries share identityMap$$0 with the item, so repeated references resolve
                // to one object.
                MarketCalendarCountry marketCalendarCountry$$0 = (MarketCalendarCountry) MarketCalendarCountry$$Parcelable.read(parcel$$2, identityMap$$0);
                list$$0 .add(marketCalendarCountry$$0);
            }
        }
        marketCalendarItem$$1 .countryList = list$$0;
        identityMap$$0 .put(int$$0, marketCalendarItem$$1);
        return marketCalendarItem$$1;
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$3, int flags) {
        write(wrappedItem, parcel$$3, flags, new IdentityCollection());
    }

    public static void write(MarketCalendarItem marketCalendarItem$$2, Parcel parcel$$4, int flags, IdentityCollection identityMap$$1) {
        int int$$2 = identityMap$$1 .getKey(marketCalendarItem$$2);
        // An item already written into this parcel is emitted as its key alone.
        if (int$$2 != -1) {
            parcel$$4 .writeInt(int$$2);
        }
         else {
            parcel$$4 .writeInt(identityMap$$1 .put(marketCalendarItem$$2));
            parcel$$4 .writeString(marketCalendarItem$$2 .date);
            parcel$$4 .writeString(marketCalendarItem$$2 .dayName);
            parcel$$4 .writeInt(marketCalendarItem$$2 .id);
            if (marketCalendarItem$$2 .countryList == null) {
                // -1 is the null marker that read turns back into a null list.
                parcel$$4 .writeInt(-1);
            }
             else {
                // The count precedes the entries so read knows how many country records follow.
                // For two countries the stream is 2, then the first country's record, then the
                // second's.
                parcel$$4 .writeInt(marketCalendarItem$$2 .countryList.size());
                for (MarketCalendarCountry marketCalendarCountry$$1 : marketCalendarItem$$2 .countryList) {
                    MarketCalendarCountry$$Parcelable.write(marketCalendarCountry$$1, parcel$$4, flags, identityMap$$1);
                }
            }
        }
    }

    @Override
    public MarketCalendarItem getParcel() {
        return wrappedItem;
    }

}
