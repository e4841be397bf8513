/*
 * Carries a MarketIntelligenceQuestion through an Android Parcel as an identity key followed by
 * text and time, and read consumes the values in exactly that sequence. Within one pass, an
 * IdentityCollection makes sure each instance is written only once; any repeat is written as just
 * its key. writeToParcel and createFromParcel each begin with an empty collection. The public
 * static read and write accept a collection supplied by an enclosing parcel.
 */
package de.jalnora.boersennews.intelligence;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class MarketIntelligenceQuestion$$Parcelable implements Parcelable, ParcelWrapper<MarketIntelligenceQuestion> {

  private MarketIntelligenceQuestion item;

  public MarketIntelligenceQuestion$$Parcelable(MarketIntelligenceQuestion item) {
    this.item = item;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(item, parcel, flags, new IdentityCollection());
  }

  public static void write(MarketIntelligenceQuestion item, Parcel parcel, int flags, IdentityCollection identityMap) {
    // When the result is not -1, the question was already written in this pass, so only its key is
    // emitted and its fields are skipped.
    int identity = identityMap.getKey(item);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      // The newly assigned key comes first so that read can register the rebuilt object under it.
      parcel.writeInt(identityMap.put(item));
      parcel.writeString(item.text);
      parcel.writeString(item.time);
    }
  }

  public static final Parcelable.Creator<MarketIntelligenceQuestion$$Parcelable> CREATOR = new Parcelable.Creator<MarketIntelligenceQuestion$$Parcelable>() {
    @Override
    public MarketIntelligenceQuestion$$Parcelable createFromParcel(Parcel parcel) {
      return new MarketIntelligenceQuestion$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public MarketIntelligenceQuestion$$Parcelable[] newArray(int size) {
      return new MarketIntelligenceQuestion$$Parcelable[size];
    }
  };

  public static MarketIntelligenceQuestion read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      // A reserved key belongs to an object that is still being built further up the same read, so
      // it cannot be resolved and reading stops here.
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (MarketIntelligenceQuestion) identityMap.get(identity);
    } else {
      // The empty object goes into a reserved slot before text and time are read, and it is stored
      // again under the parcel's identity once it is filled.
      int reservation = identityMap.reserve();
      MarketIntelligenceQuestion item = new MarketIntelligenceQuestion();
      identityMap.put(reservation, item);
      item.text = parcel.readString();
      item.time = parcel.readString();
      identityMap.put(identity, item);
      return item;
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public MarketIntelligenceQuestion getParcel() {
    return item;
  }
}
