/*
 * Writes a TopFlop into an Android Parcel and reads it back, wrapping it as a Parcelable so it can
 * travel in a Bundle. Both directions share an IdentityCollection, so an object met twice is
 * written once and afterwards sent only as its id. A new object is laid out as its id, then the
 * flop list, then the top list, each given as a size (or -1 for null) followed by its instruments.
 * read must consume the fields in exactly that order.
 */
package de.jalnora.boersennews.market.index.topflop;

import android.os.Parcel;
import android.os.Parcelable;

import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.market.instrument.Instrument$$Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class TopFlop$$Parcelable
        implements Parcelable, ParcelWrapper<TopFlop>
{
    
    private TopFlop topFlop;
    /**
     * Android calls CREATOR to rebuild the wrapper, and each rebuild starts a fresh identity
     * collection.
     */
    public static final Parcelable.Creator<TopFlop$$Parcelable> CREATOR = new Parcelable.Creator<TopFlop$$Parcelable>() {


        @Override
        public TopFlop$$Parcelable createFromParcel(Parcel parcel) {
            return new TopFlop$$Parcelable(read(parcel, new IdentityCollection()));
        }


        @Override
        public TopFlop$$Parcelable[] newArray(int size) {
            return new TopFlop$$Parcelable[size] ;
        }

    }
    ;

    public TopFlop$$Parcelable(TopFlop wrapped) {
        topFlop = wrapped;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(topFlop, parcel, flags, new IdentityCollection());
    }

    public static void write(TopFlop value, Parcel parcel, int flags, IdentityCollection identitySet) {
        // getKey gives -1 for a value not yet written; a value already written is sent as just its
        // id.
        int nextId = identitySet.getKey(value);
        if (nextId != -1) {
            parcel.writeInt(nextId);
        } else {
            // put registers the value and returns its new id, which is written first so that read
            // can register the object before reading its fields.
            parcel .writeInt(identitySet.put(value));
            // -1 marks a null list, which stays distinct from size 0 for an empty list.
            if ((value.flopList == null)) {
                parcel .writeInt(-1);
            } else {
                parcel .writeInt(value.flopList.size());
                // Instruments share the identity collection, so an instrument appearing in both
                // lists is written in full once and as an id the second time.
                for (Instrument instrument : value.flopList) {
                    Instrument$$Parcelable.write(instrument, parcel, flags, identitySet);
                }
            }
            if ((value.topList == null)) {
                parcel .writeInt(-1);
            } else {
                parcel .writeInt(value.topList.size());
                for (Instrument topInstrument : value.topList) {
                    Instrument$$Parcelable.write(topInstrument, parcel, flags, identitySet);
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0  ;
    }

    @Override
    public TopFlop getParcel() {
        return topFlop;
    }


    public static TopFlop read(Parcel parcel, IdentityCollection identitySet) {
        int id = parcel.readInt();
        // A known id means the object was already read; if the id is only reserved, the object is
        // still being built and a loop was hit.
        if (identitySet.containsKey(id)) {
            if (identitySet.isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (TopFlop) identitySet.get(id);
        }
        // The id is reserved and the empty TopFlop is registered before its lists are read, so
        // references back to it inside them resolve to this instance.
        int reservedId = identitySet.reserve();
        TopFlop result;
        result = new TopFlop();
        identitySet.put(reservedId, result);
        int flopSize = parcel.readInt();
        List<Instrument> flopList;
        // A negative size restores null; for example, size 0 gives an empty list and size 2 reads
        // two instruments.
        if ((flopSize < 0)) {
            flopList = null;
        } else { 
            flopList = new ArrayList<Instrument>(flopSize);
            for (int index = 0; (index < flopSize); index++) {
                flopList .add(Instrument$$Parcelable.read(parcel, identitySet));
            }
        }
        result.flopList = flopList;
        int topSize = parcel.readInt();
        List<Instrument> topList;
        if ((topSize < 0)) {
            topList = null;
        } else { 
            topList = new ArrayList<Instrument>(topSize);
            for (int index = 0; (index < topSize); index++) {
                topList .add(Instrument$$Parcelable.read(parcel, identitySet));
            }
        }
        result.topList = topList;
        // The result is registered under the id read from the parcel, so later references in the
        // same parcel return this instance.
        identitySet .put(id, result);
        return result;
    }

}
