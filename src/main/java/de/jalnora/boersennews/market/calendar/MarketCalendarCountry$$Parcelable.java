/*
 * Converts a MarketCalendarCountry to and from an Android Parcel using Parceler's wrapper
 * contract. The CREATOR rebuilds a wrapper by calling read with a fresh IdentityCollection, and
 * writeToParcel calls write with another. Both static methods also accept a caller's collection,
 * so MarketCalendarItem's parcel code can reuse them for every country in its list. read must
 * consume values in exactly the order write emits them: identity key, iso, name, availability
 * name, then flag URL.
 */
package de.jalnora.boersennews.market.calendar;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

// Generated code from Parceler
@SuppressWarnings("unchecked")
public class MarketCalendarCountry$$Parcelable
    implements Parcelable, ParcelWrapper<MarketCalendarCountry>
{


    /**
     * The wrapped country, set by the constructor and handed back unchanged by getParcel.
     */
    private MarketCalendarCountry marketCountry$$0;
    public final static Parcelable.Creator<MarketCalendarCountry$$Parcelable> CREATOR = new Creator<MarketCalendarCountry$$Parcelable>() {


        @Override
        public MarketCalendarCountry$$Parcelable createFromParcel(Parcel parcel$$0) {
            return new MarketCalendarCountry$$Parcelable(MarketCalendarCountry$$Parcelable.read(parcel$$0, new IdentityCollection()));
        }

        @Override
        public MarketCalendarCountry$$Parcelable[] newArray(int size) {
            return new MarketCalendarCountry$$Parcelable[size] ;
        }

    }
    ;

    public MarketCalendarCountry$$Parcelable(MarketCalendarCountry marketCountry$$2) {
        marketCountry$$0 = marketCountry$$2;
    }

    public static MarketCalendarCountry read(Parcel parcel$$2, IdentityCollection identityMap$$0) {
        // Every record starts with an identity key. A key already seen in this parcel means the
        // same object was written earlier, so that instance is returned instead of building a
        // copy.
        int int$$0 = parcel$$2 .readInt() ;
        if (identityMap$$0 .containsKey(int$$0)) {
            // A key that is only reserved belongs to an instance still being filled in, so
            // returning it would hand out a half-built object.
            if (identityMap$$0 .isReserved(int$$0)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((MarketCalendarCountry) identityMap$$0 .get(int$$0));
        }
        // The blank instance is registered under a reserved key before any field is read, which is
        // what lets a nested back-reference hit the reserved check above.
        int int$$1 = identityMap$$0 .reserve() ;
        MarketCalendarCountry marketCountry$$1 = new MarketCalendarCountry();
        identityMap$$0 .put(int$$1, marketCountry$$1);
        marketCountry$$1 .iso = parcel$$2 .readString();
        marketCountry$$1 .name = parcel$$2 .readString();
        String string$$2 = (String) parcel$$2 .readString();
        // Availability travels as its constant name. A null string restores null, and a name with
        // no matching constant makes Enum.valueOf throw IllegalArgumentException.
        marketCountry$$1 .availability = ((string$$2) == null?null:((MarketCalendarCountry.Availability) Enum.valueOf(MarketCalendarCountry.Availability.class, string$$2)));
        marketCountry$$1 .flagUrl = parcel$$2 .readString();
        // Registering under the key read from the parcel lets later records carrying that key
        // resolve to this same instance.
        identityMap$$0 .put(int$$0, marketCountry$$1);
        return marketCountry$$1;
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$3, int flags) {
        write(marketCountry$$0, parcel$$3, flags, new IdentityCollection());
    }

    public static void write(MarketCalendarCountry marketCountry$$2, Parcel parcel$$4, int flags, IdentityCollection identityMap$$1) {
        int int$$2 = identityMap$$1 .getKey(marketCountry$$2);
        // An object already in the collection is written as its key alone. For example, the same
        // country object in two day lists is written in full once, and after that only as its key.
        if (int$$2 != -1) {
            parcel$$4 .writeInt(int$$2);
        }
         else {
            parcel$$4 .writeInt(identityMap$$1 .put(marketCountry$$2));
            parcel$$4 .writeString(marketCountry$$2 .iso);
            parcel$$4 .writeString(marketCountry$$2 .name);
            // name() is written so that read can restore it with Enum.valueOf; a null availability
            // is written as a null string.
            parcel$$4 .writeString(((marketCountry$$2 .availability) == null?null:marketCountry$$2 .availability.name()));
            parcel$$4 .writeString(marketCountry$$2 .flagUrl);
        }
    }

    @Override
    public MarketCalendarCountry getParcel() {
        return marketCountry$$0;
    }

}
