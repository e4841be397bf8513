/*
 * Lets a MarketIntelligenceAnswer travel in an Android Parcel by writing an identity key followed
 * by id and text, then reading them back in the same order. An IdentityCollection tracks the
 * instances already seen in one pass, so an object that appears twice is written once and after
 * that only referenced by its key. writeToParcel and CREATOR each start a fresh collection. The
 * static read and write take one as a parameter, so an enclosing object can share its collection.
 */
package de.jalnora.boersennews.intelligence;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class MarketIntelligenceAnswer$$Parcelable implements Parcelable, ParcelWrapper<MarketIntelligenceAnswer> {

  private MarketIntelligenceAnswer item;

  public MarketIntelligenceAnswer$$Parcelable(MarketIntelligenceAnswer item) {
    this.item = item;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(item, parcel, flags, new IdentityCollection());
  }

  public static void write(MarketIntelligenceAnswer item, Parcel parcel, int flags, IdentityCollection identityMap) {
    // A result of -1 means this instance has not been written yet in this pass; any other value is
    // its existing key, and only that key goes out.
    int identity = identityMap.getKey(item);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      // put records the instance and returns its new key, which is written ahead of the fields so
      // that read can map it.
      parcel.writeInt(identityMap.put(item));
      parcel.writeInt(item.id);
      parcel.writeString(item.text);
    }
  }

  public static final Parcelable.Creator<MarketIntelligenceAnswer$$Parcelable> CREATOR = new Parcelable.Creator<MarketIntelligenceAnswer$$Parcelable>() {
    @Override
    public MarketIntelligenceAnswer$$Parcelable createFromParcel(Parcel parcel) {
      return new MarketIntelligenceAnswer$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public MarketIntelligenceAnswer$$Parcelable[] newArray(int size) {
      return new MarketIntelligenceAnswer$$Parcelable[size];
    }
  };

  public static MarketIntelligenceAnswer read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    // A key that is already known means the object was read earlier in this pass, so no fields
    // follow it in the parcel.
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (MarketIntelligenceAnswer) identityMap.get(identity);
    } else {
      // The slot is reserved and filled before the fields are read. Afterwards the item is stored
      // again under the parcel's identity, so later references to it return this same instance.
      int reservation = identityMap.reserve();
      MarketIntelligenceAnswer item = new MarketIntelligenceAnswer();
      identityMap.put(reservation, item);
      // Read order is id then text, which must match write exactly.
      item.id = parcel.readInt();
      item.text = parcel.readString();
      identityMap.put(identity, item);
      return item;
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public MarketIntelligenceAnswer getParcel() {
    return item;
  }
}
