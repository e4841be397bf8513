/*
 * Wraps an InstrumentStatistics for Android Parcels with the same identity scheme as the
 * Instrument wrapper. An object already seen in the shared IdentityCollection is written as its
 * key only, and a new one as its key followed by its three counters. Instrument$$Parcelable calls
 * the static write and read directly with its own map, while writeToParcel and CREATOR start a
 * fresh map for a standalone parcel.
 */
package de.jalnora.boersennews.market.instrument;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class InstrumentStatistics$$Parcelable
    implements Parcelable, ParcelWrapper<de.jalnora.boersennews.market.instrument.InstrumentStatistics> {

  private de.jalnora.boersennews.market.instrument.InstrumentStatistics instrumentStatistics;

  public InstrumentStatistics$$Parcelable(de.jalnora.boersennews.market.instrument.InstrumentStatistics instrumentStatistics) {
    this.instrumentStatistics = instrumentStatistics;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel, int flags) {
    InstrumentStatistics$$Parcelable.write(instrumentStatistics, parcel, flags, new IdentityCollection());
  }

  public static void write(de.jalnora.boersennews.market.instrument.InstrumentStatistics instrumentStatistics, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
    // -1 means this object has not yet been written into this parcel.
    int identity = identityMap.getKey(instrumentStatistics);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(instrumentStatistics));
      // Written as positionLastFollowers, positionTopFollowers, followerCount; read must assign
      // them in the same order, since a Parcel holds no field names.
      parcel.writeInt(instrumentStatistics.positionLastFollowers);
      parcel.writeInt(instrumentStatistics.positionTopFollowers);
      parcel.writeInt(instrumentStatistics.followerCount);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public de.jalnora.boersennews.market.instrument.InstrumentStatistics getParcel() {
    return instrumentStatistics;
  }

  public static final Parcelable.Creator<InstrumentStatistics$$Parcelable> CREATOR
      = new Parcelable.Creator<InstrumentStatistics$$Parcelable>() {
    @Override
    public InstrumentStatistics$$Parcelable createFromParcel(android.os.Parcel parcel) {
      return new InstrumentStatistics$$Parcelable(InstrumentStatistics$$Parcelable.read(parcel, new IdentityCollection()));
    }

    @Override
    public InstrumentStatistics$$Parcelable[] newArray(int size) {
      return new InstrumentStatistics$$Parcelable[size];
    }
  };

  public static de.jalnora.boersennews.market.instrument.InstrumentStatistics read(android.os.Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    de.jalnora.boersennews.market.instrument.InstrumentStatistics instrumentStatistics;
    // A known but still reserved key throws; a known finished key returns the instance built
    // earlier.
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      instrumentStatistics = (de.jalnora.boersennews.market.instrument.InstrumentStatistics) identityMap.get(identity);
    } else {
      // The instance is registered under a reserved index before its ints are read and under the
      // parcel key afterwards, so later references with that key resolve to it.
      int index = identityMap.reserve();
      instrumentStatistics = new de.jalnora.boersennews.market.instrument.InstrumentStatistics();
      identityMap.put(index, instrumentStatistics);
      instrumentStatistics.positionLastFollowers = parcel.readInt();
      instrumentStatistics.positionTopFollowers = parcel.readInt();
      instrumentStatistics.followerCount = parcel.readInt();
      identityMap.put(identity, instrumentStatistics);
    }
    return instrumentStatistics;
  }
}
