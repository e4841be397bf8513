/*
 * Converts a WatchlistItem to and from an Android Parcel, covering its own label list and the
 * inherited instrument fields, which it reaches through the package helper accessors. write and
 * read walk the same field sequence in the same order, so any field added, removed or reordered in
 * one must change identically in the other. Nested quotes, statistics and labels go through their
 * own write/read methods and share one IdentityCollection. An object already seen is sent again
 * only as its identity int, so shared references come back as the same instance. The wrapper holds
 * a single item, and CREATOR rebuilds it from a fresh collection.
 */
package de.jalnora.boersennews.market.watchlist;

import android.os.Parcel;
import android.os.Parcelable;

import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.market.instrument.Instrument$$PackageHelper;
import de.jalnora.boersennews.market.instrument.InstrumentStatistics;
import de.jalnora.boersennews.market.instrument.InstrumentStatistics$$Parcelable;
import de.jalnora.boersennews.market.quote.Quote;
import de.jalnora.boersennews.market.quote.Quote$$Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class WatchlistItem$$Parcelable implements Parcelable, ParcelWrapper<WatchlistItem> {

    private WatchlistItem watchlistItem$$0;

    public WatchlistItem$$Parcelable(WatchlistItem watchlistItem$$2) {
        watchlistItem$$0 = watchlistItem$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        // Each top-level write starts a new IdentityCollection, so identities are numbered from
        // scratch within every parcel.
        write(watchlistItem$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(WatchlistItem watchlistItem$$1, Parcel parcel$$0, int flags, IdentityCollection identityMap$$0) {
        // getKey yields -1 for an object not yet written; a known object gets only its identity
        // int, and read then returns the instance it already built.
        int identity$$0 = identityMap$$0.getKey(watchlistItem$$1);
        if (identity$$0 != -1) {
            parcel$$0.writeInt(identity$$0);
        } else {
            // The newly assigned identity goes out ahead of the fields so that read can register
            // the item under it.
            parcel$$0.writeInt(identityMap$$0.put(watchlistItem$$1));
            List<WatchlistInfo> list$$0 = watchlistItem$$1.infoList;
            if (list$$0 == null) {
                // -1 marks a null list, which is distinct from an empty one written as 0. For
                // example, two labels produce 2 followed by the data of each label.
                parcel$$0.writeInt(-1);
            } else {
                parcel$$0.writeInt(list$$0.size());
                for (WatchlistInfo watchlistinfo$$0 : watchlistItem$$1.infoList) {
                    WatchlistInfo$$Parcelable.write(watchlistinfo$$0, parcel$$0, flags, identityMap$$0);
                }
            }
            parcel$$0.writeString(Instrument$$PackageHelper.accessInstrument$FG$bnShortName(watchlistItem$$1));
            Quote$$Parcelable.write(Instrument$$PackageHelper.accessInstrument$FG$quote(watchlistItem$$1), parcel$$0, flags, identityMap$$0);
            // The boolean is written as 1 or 0, and read treats only 1 as true.
            parcel$$0.writeInt(Instrument$$PackageHelper.accessInstrument$FG$isWatchlistInstrument(watchlistItem$$1) ? 1 : 0);
            parcel$$0.writeString(Instrument$$PackageHelper.accessInstrument$FG$name(watchlistItem$$1));
            parcel$$0.writeInt(Instrument$$PackageHelper.accessInstrument$FG$id(watchlistItem$$1));
            parcel$$0.writeString(Instrument$$PackageHelper.accessInstrument$FG$wkn(watchlistItem$$1));
            parcel$$0.writeString(Instrument$$PackageHelper.accessInstrument$FG$shortName(watchlistItem$$1));
            Instrument.Type type$$0 = Instrument$$PackageHelper.accessInstrument$FG$type(watchlistItem$$1);
            // The enum travels by constant name, with null kept as a null string. On read,
            // Enum.valueOf throws if the name matches no constant.
            parcel$$0.writeString(type$$0 == null ? null : type$$0.name());
            parcel$$0.writeString(Instrument$$PackageHelper.accessInstrument$FG$isin(watchlistItem$$1));
            parcel$$0.writeString(Instrument$$PackageHelper.accessInstrument$FG$logoUrl(watchlistItem$$1));
            InstrumentStatistics$$Parcelable.write(Instrument$$PackageHelper.accessInstrument$FG$statistics(watchlistItem$$1), parcel$$0, flags, identityMap$$0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WatchlistItem$$Parcelable> CREATOR = new Creator<WatchlistItem$$Parcelable>() {
        public WatchlistItem$$Parcelable createFromParcel(Parcel parcel$$1) {
            // Decoding gets its own fresh IdentityCollection, matching the one used in
            // writeToParcel.
            return new WatchlistItem$$Parcelable(read(parcel$$1, new IdentityCollection()));
        }

        public WatchlistItem$$Parcelable[] newArray(int size) {
            return new WatchlistItem$$Parcelable[size];
        }
    };

    public static WatchlistItem read(Parcel parcel$$1, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$1.readInt();
        // An identity seen earlier in this parcel resolves to the instance already built for it.
        if (identityMap$$1.containsKey(identity$$1)) {
            // A key that is only reserved has no finished instance yet, so returning it is
            // impossible and deserialization stops.
            if (identityMap$$1.isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue." +
                    "  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (WatchlistItem) identityMap$$1.get(identity$$1);
        }
        // The empty item is bound under a reserved key before its fields are read, so nested reads
        // that point back to it receive this same object.
        int key$$0 = identityMap$$1.reserve();
        WatchlistItem watchlistItem$$3 = new WatchlistItem();
        identityMap$$1.put(key$$0, watchlistItem$$3);
        int int$$0$$0 = parcel$$1.readInt();
        ArrayList<WatchlistInfo> arraylist$$0 = null;
        // A count of -1 leaves the list null, while 0 yields an empty list. This overwrites the
        // empty list the constructor created.
        if (int$$0$$0 >= 0) {
            arraylist$$0 = new ArrayList<WatchlistInfo>(int$$0$$0);
            for (int int$$0$$1 = 0; int$$0$$1<int$$0$$0; int$$0$$1++) {
                arraylist$$0.add(WatchlistInfo$$Parcelable.read(parcel$$1, identityMap$$1));
            }
        }
        watchlistItem$$3.infoList = arraylist$$0;
        java.lang.String string$$0 = parcel$$1.readString();
        Instrument$$PackageHelper.accessInstrument$FS$bnShortName(watchlistItem$$3, string$$0);
        Quote quote$$0 = Quote$$Parcelable.read(parcel$$1, identityMap$$1);
        Instrument$$PackageHelper.accessInstrument$FS$quote(watchlistItem$$3, quote$$0);
        boolean boolean$$0 = parcel$$1.readInt()==1;
        Instrument$$PackageHelper.accessInstrument$FS$isWatchlistInstrument(watchlistItem$$3, boolean$$0);
        java.lang.String string$$1 = parcel$$1.readString();
        Instrument$$PackageHelper.accessInstrument$FS$name(watchlistItem$$3, string$$1);
        int int$$1 = parcel$$1.readInt();
        Instrument$$PackageHelper.accessInstrument$FS$id(watchlistItem$$3, int$$1);
        java.lang.String string$$2 = parcel$$1.readString();
        Instrument$$PackageHelper.accessInstrument$FS$wkn(watchlistItem$$3, string$$2);
        java.lang.String string$$3 = parcel$$1.readString();
        Instrument$$PackageHelper.accessInstrument$FS$shortName(watchlistItem$$3, string$$3);
        java.lang.String string$$4 = parcel$$1.readString();
        // A null name becomes a null type; otherwise the name must match an Instrument.Type
        // constant.
        Instrument.Type type$$1 = string$$4 == null ? (Instrument.Type) null : Enum.valueOf(Instrument.Type.class, string$$4);
        Instrument$$PackageHelper.accessInstrument$FS$type(watchlistItem$$3, type$$1);
        java.lang.String string$$5 = parcel$$1.readString();
        Instrument$$PackageHelper.accessInstrument$FS$isin(watchlistItem$$3, string$$5);
        java.lang.String string$$6 = parcel$$1.readString();
        Instrument$$PackageHelper.accessInstrument$FS$logoUrl(watchlistItem$$3, string$$6);
        InstrumentStatistics instrumentStatistics$$0 = InstrumentStatistics$$Parcelable.read(parcel$$1, identityMap$$1);
        Instrument$$PackageHelper.accessInstrument$FS$statistics(watchlistItem$$3, instrumentStatistics$$0);
        // Registering under the identity read from the parcel lets later references in the same
        // parcel resolve to this item.
        identityMap$$1.put(identity$$1, watchlistItem$$3);
        return watchlistItem$$3;
    }

    @Override
    public WatchlistItem getParcel() {
        return watchlistItem$$0;
    }
}
