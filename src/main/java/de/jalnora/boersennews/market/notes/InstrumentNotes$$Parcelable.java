/*
 * Parceler wrapper that writes InstrumentNotes to an Android Parcel and reads it back. write emits
 * an identity int and, for an object not yet seen, the notes string, the nested instrument through
 * Instrument$$Parcelable and the user id; read consumes the same sequence. An IdentityCollection
 * shared through one pass lets a repeated reference be written once and restored as the same
 * instance. writeToParcel and CREATOR each start a fresh collection.
 */
package de.jalnora.boersennews.market.notes;

import android.os.Parcel;
import android.os.Parcelable;

import de.jalnora.boersennews.market.instrument.Instrument$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class InstrumentNotes$$Parcelable implements Parcelable, ParcelWrapper<InstrumentNotes> {

  public static final Parcelable.Creator<InstrumentNotes$$Parcelable> CREATOR = new Parcelable.Creator<InstrumentNotes$$Parcelable>() {
    public InstrumentNotes$$Parcelable createFromParcel(Parcel parcel) {
      return new InstrumentNotes$$Parcelable(read(parcel, new IdentityCollection()));
    }

    public InstrumentNotes$$Parcelable[] newArray(int size) {
      return new InstrumentNotes$$Parcelable[size];
    }
  };
  private InstrumentNotes instrumentNotes$$0;

  public InstrumentNotes$$Parcelable(InstrumentNotes instrumentNotes) {
    instrumentNotes$$0 = instrumentNotes;
  }

  public static InstrumentNotes read(Parcel parcel, IdentityCollection identityMap) {
    // A known identity is a back reference to an object already read in this pass; a reserved one
    // means that object is still being built, which is treated as a loop.
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (InstrumentNotes) identityMap.get(identity);
    }
    // The new instance is registered before its fields are read, so a nested reference back to it
    // during the instrument read resolves to this object.
    int key = identityMap.reserve();
    InstrumentNotes instrumentNotes = new InstrumentNotes();
    identityMap.put(key, instrumentNotes);
    // Field order must mirror write exactly (notes, instrument, userId), or every following value
    // in the parcel is misread.
    instrumentNotes.notes = parcel.readString();
    instrumentNotes.instrument = Instrument$$Parcelable.read(parcel, identityMap);
    instrumentNotes.userId = parcel.readInt();
    identityMap.put(identity, instrumentNotes);
    return instrumentNotes;
  }

  public static void write(InstrumentNotes instrumentNotes, Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(instrumentNotes);
    // -1 means the object has not been written in this pass; otherwise only its identity is
    // written, and read returns the earlier instance for it.
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(instrumentNotes));
      parcel.writeString(instrumentNotes.notes);
      Instrument$$Parcelable.write(instrumentNotes.instrument, parcel, flags, identityMap);
      parcel.writeInt(instrumentNotes.userId);
    }
  }

  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel parcel, int flags) {
    write(instrumentNotes$$0, parcel, flags, new IdentityCollection());
  }

  public InstrumentNotes getParcel() {
    return instrumentNotes$$0;
  }
}
