/*
 * Converts a PortfolioPosition to and from an Android Parcel through the Parceler runtime.
 * writeToParcel and CREATOR each start a fresh IdentityCollection and pass it to the static write
 * and read methods. Those methods hand the same collection to the Instrument wrapper, so an object
 * reached twice is written in full once and afterwards only as its identity number. read must
 * consume values in exactly the order write emits them: identity, count, instrument, id,
 * mixedQuote, absolutePerformance, relativePerformance.
 */
package de.jalnora.boersennews.market.portfolio.position;

import android.os.Parcel;
import android.os.Parcelable;

import de.jalnora.boersennews.market.instrument.Instrument$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings({"unchecked", "rawtypes"})
public class PortfolioPosition$$Parcelable implements Parcelable, ParcelWrapper<de.jalnora.boersennews.market.portfolio.position.PortfolioPosition>
{

  // The wrapped position, either the one to be written or the one produced by read.
  private de.jalnora.boersennews.market.portfolio.position.PortfolioPosition portfolioPosition;

  // Constructor taking the target object.
  public PortfolioPosition$$Parcelable(de.jalnora.boersennews.market.portfolio.position.PortfolioPosition position) {
    portfolioPosition = position;
  }

  // getParcel is the only method of ParcelWrapper. It gives access to the (maybe deserialized) target object.
  public de.jalnora.boersennews.market.portfolio.position.PortfolioPosition getParcel() {
    return portfolioPosition;
  }

  public static final Parcelable.Creator<PortfolioPosition$$Parcelable> CREATOR= new Parcelable.Creator<PortfolioPosition$$Parcelable>() {
    public PortfolioPosition$$Parcelable createFromParcel(Parcel parcel) 
    {
      // Every top-level unparcel gets its own identity map, so back-references resolve only within
      // this one parcel.
      return new PortfolioPosition$$Parcelable(read(parcel, new IdentityCollection()));
    }

    public PortfolioPosition$$Parcelable[] newArray(int size) {
      return new PortfolioPosition$$Parcelable[size];
    }
  };

  // The first int is the identity number. If it is already mapped, this is a back-reference and
  // the earlier instance is returned without reading anything more. If it is only reserved, the
  // object is still being built and cannot be handed out, so reading stops with an exception.
  public static de.jalnora.boersennews.market.portfolio.position.PortfolioPosition read(Parcel parcel, IdentityCollection identityCollection) {
    int identity;
    identity = parcel.readInt();
    if (!identityCollection.containsKey(identity)) {
      if (identityCollection.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
    } else {
      return (de.jalnora.boersennews.market.portfolio.position.PortfolioPosition)identityCollection.get(identity);
    }
    de.jalnora.boersennews.market.portfolio.position.PortfolioPosition position;
    // The new object is registered before any field is read, so a reference back to it met while
    // reading the nested Instrument resolves to this same instance instead of recursing.
    int reservation = identityCollection.reserve();
    position = new de.jalnora.boersennews.market.portfolio.position.PortfolioPosition();
    identityCollection.put(reservation, position);
    position.count = parcel.readInt();
    position.instrument = de.jalnora.boersennews.market.instrument.Instrument$$Parcelable.read(parcel, identityCollection);
    position.id = parcel.readInt();
    position.mixedQuote = parcel.readDouble();
    position.absolutePerformance = parcel.readDouble();
    position.relativePerformance = parcel.readDouble();
    // Maps the position under the identity read from the stream, so later back-references carrying
    // that number return it.
    identityCollection.put(identity, position);
    return position;
  }

  public int describeContents() {
    // No file descriptors are written, so the CONTENTS_FILE_DESCRIPTOR bit stays clear.
    return 0;
  }

  public void writeToParcel(Parcel parcel, int flags) {
    write(portfolioPosition, parcel, flags, new IdentityCollection());
  }

  // A position already in the collection is written as its identity int alone. Otherwise put
  // assigns it a new identity, which is written first and followed by every field. For example,
  // the same object written twice yields the full record once and then one lone int.
  public static void write(de.jalnora.boersennews.market.portfolio.position.PortfolioPosition position, Parcel parcel, int flags, IdentityCollection identityCollection) {
    int identity;
    identity = identityCollection.getKey(position);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityCollection.put(position));
      parcel.writeInt(position.count);
      // Shares the identity collection so an instrument reached from several positions is written
      // in full only once.
      de.jalnora.boersennews.market.instrument.Instrument$$Parcelable.write(position.instrument, parcel, flags, identityCollection);
      parcel.writeInt(position.id);
      parcel.writeDouble(position.mixedQuote);
      parcel.writeDouble(position.absolutePerformance);
      parcel.writeDouble(position.relativePerformance);
    }
  }
}
