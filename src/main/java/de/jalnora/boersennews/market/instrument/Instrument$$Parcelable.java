/*
 * Wraps an Instrument so it can travel in an Android Parcel, writing and reading its fields in one
 * fixed order. The nested Quote and InstrumentStatistics are handed to their own wrappers with the
 * same IdentityCollection. The identity map gives each object an integer key the first time it is
 * written, and later references write only that key, so a shared object is restored as one
 * instance on read. Any change to the field list must be made in write and read together, in the
 * same order.
 */
package de.jalnora.boersennews.market.instrument;

import android.os.Parcel;
import android.os.Parcelable;

import de.jalnora.boersennews.market.quote.Quote$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Instrument$$Parcelable
    implements Parcelable, ParcelWrapper<de.jalnora.boersennews.market.instrument.Instrument> {

  private de.jalnora.boersennews.market.instrument.Instrument instrument;

  public Instrument$$Parcelable(de.jalnora.boersennews.market.instrument.Instrument instrument) {
    this.instrument = instrument;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel, int flags) {
    // A fresh IdentityCollection for each top-level write, so keys start over for every parcel.
    Instrument$$Parcelable.write(instrument, parcel, flags, new IdentityCollection());
  }

  public static void write(de.jalnora.boersennews.market.instrument.Instrument instrument, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(instrument);
    // getKey gives -1 for an object not yet written; a known object is written as its key alone,
    // which read resolves to the instance it built earlier.
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(instrument));
      // Field order from here must match the assignments in read one for one, since a Parcel holds
      // no field names; a mismatch shifts every later value.
      parcel.writeString(instrument.bnShortName);
      Quote$$Parcelable.write(instrument.quote, parcel, flags, identityMap);
      parcel.writeInt(instrument.isWatchlistInstrument ? 1 : 0);
      parcel.writeString(instrument.name);
      parcel.writeInt(instrument.id);
      parcel.writeString(instrument.wkn);
      parcel.writeString(instrument.shortName);
      de.jalnora.boersennews.market.instrument.Instrument.Type type = instrument.type;
      // The enum travels as its constant name, and a null type as a null string.
      parcel.writeString(type == null ? null : type.name());
      parcel.writeString(instrument.isin);
      parcel.writeString(instrument.logoUrl);
      InstrumentStatistics$$Parcelable.write(instrument.statistics, parcel, flags, identityMap);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public de.jalnora.boersennews.market.instrument.Instrument getParcel() {
    return instrument;
  }

  public static final Parcelable.Creator<Instrument$$Parcelable> CREATOR
      = new Parcelable.Creator<Instrument$$Parcelable>() {
    @Override
    public Instrument$$Parcelable createFromParcel(android.os.Parcel parcel) {
      return new Instrument$$Parcelable(Instrument$$Parcelable.read(parcel, new IdentityCollection()));
    }

    @Override
    public Instrument$$Parcelable[] newArray(int size) {
      return new Instrument$$Parcelable[size];
    }
  };

  public static de.jalnora.boersennews.market.instrument.Instrument read(android.os.Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    de.jalnora.boersennews.market.instrument.Instrument instrument;
    // A key that is known but only reserved cannot be resolved to a finished object, so reading
    // stops with an exception.
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      instrument = (de.jalnora.boersennews.market.instrument.Instrument) identityMap.get(identity);
    } else {
      // Stores the new instance under a reserved index before its fields are read, then under the
      // key taken from the parcel once they are filled in.
      int index = identityMap.reserve();
      instrument = new de.jalnora.boersennews.market.instrument.Instrument();
      identityMap.put(index, instrument);
      instrument.bnShortName = parcel.readString();
      instrument.quote = Quote$$Parcelable.read(parcel, identityMap);
      instrument.isWatchlistInstrument = parcel.readInt() == 1;
      instrument.name = parcel.readString();
      instrument.id = parcel.readInt();
      instrument.wkn = parcel.readString();
      instrument.shortName = parcel.readString();
      String typeName = parcel.readString();
      // Enum.valueOf throws IllegalArgumentException when the name matches no Type constant.
      instrument.type = typeName == null ? null : (de.jalnora.boersennews.market.instrument.Instrument.Type) Enum.valueOf(de.jalnora.boersennews.market.instrument.Instrument.Type.class, typeName);
      instrument.isin = parcel.readString();
      instrument.logoUrl = parcel.readString();
      instrument.statistics = InstrumentStatistics$$Parcelable.read(parcel, identityMap);
      identityMap.put(identity, instrument);
    }
    return instrument;
  }
}
