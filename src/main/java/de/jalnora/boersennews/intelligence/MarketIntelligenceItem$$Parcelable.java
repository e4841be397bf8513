/*
 * Writes a MarketIntelligenceItem into an Android Parcel and reads it back for the Parceler
 * library. write and read walk the fields in one fixed order: question, answer, id, user and the
 * dislike flag. The nested question, answer and user go through their own Parcelable classes and
 * share one IdentityCollection. Each object is preceded by an int key, so an instance met twice is
 * written once and is read back as the same reference.
 */
package de.jalnora.boersennews.intelligence;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings({"unchecked","deprecation"})
public class MarketIntelligenceItem$$Parcelable
    implements Parcelable, ParcelWrapper<de.jalnora.boersennews.intelligence.MarketIntelligenceItem>
{

  private de.jalnora.boersennews.intelligence.MarketIntelligenceItem marketIntelligenceItem;

  public MarketIntelligenceItem$$Parcelable(de.jalnora.boersennews.intelligence.MarketIntelligenceItem item) {
    marketIntelligenceItem = item;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // A new IdentityCollection for each top-level write, so keys start fresh in every parcel.
    de.jalnora.boersennews.intelligence.MarketIntelligenceItem$$Parcelable.write(marketIntelligenceItem, parcel, flags, new IdentityCollection());
  }

  public static void write(de.jalnora.boersennews.intelligence.MarketIntelligenceItem item, Parcel parcel, int flags, IdentityCollection identityMap) {
    // A key of -1 means the item was not yet written into this parcel; a known item is written as
    // its key alone.
    int identity = identityMap.getKey(item);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      // put assigns the key that is written ahead of the fields; read later registers the item
      // under that key.
      parcel.writeInt(identityMap.put(item));
      de.jalnora.boersennews.intelligence.MarketIntelligenceQuestion$$Parcelable.write(item.getQuestion(), parcel, flags, identityMap);
      de.jalnora.boersennews.intelligence.MarketIntelligenceAnswer$$Parcelable.write(item.getAnswer(), parcel, flags, identityMap);
      // Field order here must match read exactly, because a single shift misreads every value
      // after it.
      parcel.writeInt(item.getId());
      de.jalnora.boersennews.user.User$$Parcelable.write(item.getUser(), parcel, flags, identityMap);
      // The boolean goes out as int 1 or 0, matching the test for 1 in read.
      parcel.writeInt(item.isDislikeable() ? 1 : 0);
    }
  }

  public static final Parcelable.Creator<de.jalnora.boersennews.intelligence.MarketIntelligenceItem$$Parcelable> CREATOR = new Parcelable.Creator<de.jalnora.boersennews.intelligence.MarketIntelligenceItem$$Parcelable>() {
    @Override
    public de.jalnora.boersennews.intelligence.MarketIntelligenceItem$$Parcelable createFromParcel(Parcel parcel) {
      return new de.jalnora.boersennews.intelligence.MarketIntelligenceItem$$Parcelable(de.jalnora.boersennews.intelligence.MarketIntelligenceItem$$Parcelable.read(parcel, new IdentityCollection()));
    }

    @Override
    public de.jalnora.boersennews.intelligence.MarketIntelligenceItem$$Parcelable[] newArray(int size) {
      return new de.jalnora.boersennews.intelligence.MarketIntelligenceItem$$Parcelable[size];
    }
  };

  public static de.jalnora.boersennews.intelligence.MarketIntelligenceItem read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    // A key already in the map means this item appeared earlier in the parcel, so the stored
    // instance is returned.
    if (identityMap.containsKey(identity)) {
      // A key that is still reserved means that reading this item reached the same item again
      // before it was finished.
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (de.jalnora.boersennews.intelligence.MarketIntelligenceItem) identityMap.get(identity);
    } else {
      // Registers the empty item under a reserved slot before the nested reads, so nested objects
      // that refer back to it resolve to this instance.
      int reservation = identityMap.reserve();
      de.jalnora.boersennews.intelligence.MarketIntelligenceItem item = new de.jalnora.boersennews.intelligence.MarketIntelligenceItem();
      identityMap.put(reservation, item);
      item.question = de.jalnora.boersennews.intelligence.MarketIntelligenceQuestion$$Parcelable.read(parcel, identityMap);
      item.answer = de.jalnora.boersennews.intelligence.MarketIntelligenceAnswer$$Parcelable.read(parcel, identityMap);
      item.id = parcel.readInt();
      item.user = de.jalnora.boersennews.user.User$$Parcelable.read(parcel, identityMap);
      item.isDislikeable = parcel.readInt() == 1;
      // Also stored under the key read from the parcel, which is the key that later references in
      // the same parcel carry.
      identityMap.put(identity, item);
      return item;
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public de.jalnora.boersennews.intelligence.MarketIntelligenceItem getParcel() {
    return marketIntelligenceItem;
  }
}
