/*
 * Writes a Quote into an Android Parcel field by field and builds it back, with the nested
 * MarketPlace written inline by its own writer. An IdentityCollection shared across one write or
 * read pass maps each object to an integer id, so an object met twice is written once and later
 * referenced by its id. read must take values in exactly the order write puts them, so adding or
 * moving a field means changing both methods together.
 */
package de.jalnora.boersennews.market.quote;

import android.os.Parcel;
import android.os.Parcelable;

import de.jalnora.boersennews.market.marketplace.MarketPlace$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Quote$$Parcelable implements Parcelable, ParcelWrapper<Quote>
{

  private Quote quote;


  public Quote$$Parcelable(Quote quote)
  {
    this.quote = quote;
  }

  public void writeToParcel(Parcel parcel, int flags)
  {
    // Each top-level write starts with a new identity map, so ids only have meaning within one
    // parcel.
    write(quote, parcel, flags, new IdentityCollection());
  }

  public static void write(Quote quote, Parcel parcel, int flags, IdentityCollection identityMap)
  {
    // getKey gives -1 for an object not yet written; an object already written is stored as its id
    // alone.
    int identity = identityMap.getKey(quote);
    if(identity != -1)
    {
      parcel.writeInt(identity);
    } else {
      // put registers the quote and returns its new id, which is written ahead of the field
      // values.
      parcel.writeInt(identityMap.put(quote));
      parcel.writeDouble(quote.totalVolume);
      parcel.writeDouble(quote.lastVolume);
      // The boolean is stored as the int 1 or 0, and read treats only 1 as true.
      parcel.writeInt(quote.isLastQuote ? 1 : 0);
      parcel.writeDouble(quote.lowQuote);
      // The marketplace uses the same identity map, so a marketplace already in this parcel
      // becomes a back-reference.
      MarketPlace$$Parcelable.write(quote.marketPlace, parcel, flags, identityMap);
      parcel.writeDouble(quote.highestQuote1y);
      parcel.writeDouble(quote.performanceAbsolute1d);
      parcel.writeDouble(quote.performanceRelative1d);
      // Quality is stored as the name of its enum constant, or as a null string when unset, which
      // read turns back into null.
      if(quote.quality == null)
      {
        parcel.writeString(null);
      } else {
        parcel.writeString(quote.quality.name());
      }
      parcel.writeDouble(quote.lastAsk);
      parcel.writeDouble(quote.actQuote);
      parcel.writeDouble(quote.openQuote);
      parcel.writeDouble(quote.highQuote);
      parcel.writeDouble(quote.lastBid);
      parcel.writeDouble(quote.lastAskVolume);
      parcel.writeString(quote.actDatetime);
      parcel.writeDouble(quote.lastBidVolume);
      parcel.writeString(quote.currency);
      parcel.writeString(quote.exchangeName);
      parcel.writeDouble(quote.previousQuote);
      parcel.writeDouble(quote.lowestQuote1y);
      parcel.writeDouble(quote.closeQuote);
    }
  }

  public int describeContents()
  {
    return 0;
  }

  public Quote getParcel()
  {
    return quote;
  }

  public static final Parcelable.Creator<Quote$$Parcelable> CREATOR = new Parcelable.Creator<Quote$$Parcelable>()
  {
    public Quote$$Parcelable createFromParcel(Parcel parcel)
    {
      // Reads with a new identity map, matching the fresh map that writeToParcel uses.
      return new Quote$$Parcelable(Quote$$Parcelable.read(parcel, new IdentityCollection()));
    }

    public Quote$$Parcelable[] newArray(int size)
    {
      return new Quote$$Parcelable[size];
    }
  };

  public static Quote read(Parcel parcel, IdentityCollection identityMap)
  {
    int identity = parcel.readInt();
    // A known id returns the instance already built. A reserved id that is not yet filled means an
    // object was still being built when it was referenced again, and reading stops with an
    // exception.
    if(identityMap.containsKey(identity))
    {
      if(identityMap.isReserved(identity)) throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      return (Quote)identityMap.get(identity);
    }
    // The empty Quote is stored in a reserved slot before any field is read, so nested objects
    // that point back to this quote get this same instance.
    int reservation = identityMap.reserve();
    Quote quote = new Quote();
    identityMap.put(reservation, quote);
    quote.totalVolume = parcel.readDouble();
    quote.lastVolume = parcel.readDouble();
    quote.isLastQuote = parcel.readInt() == 1;
    quote.lowQuote = parcel.readDouble();
    quote.marketPlace = MarketPlace$$Parcelable.read(parcel, identityMap);
    quote.highestQuote1y = parcel.readDouble();
    quote.performanceAbsolute1d = parcel.readDouble();
    quote.performanceRelative1d = parcel.readDouble();
    String qualityName = parcel.readString();
    // Enum.valueOf throws IllegalArgumentException when the stored name is not a constant of
    // Quality.
    quote.quality = qualityName == null ? null : (Quote.Quality)Enum.valueOf(Quote.Quality.class, qualityName);
    quote.lastAsk = parcel.readDouble();
    quote.actQuote = parcel.readDouble();
    quote.openQuote = parcel.readDouble();
    quote.highQuote = parcel.readDouble();
    quote.lastBid = parcel.readDouble();
    quote.lastAskVolume = parcel.readDouble();
    quote.actDatetime = parcel.readString();
    quote.lastBidVolume = parcel.readDouble();
    quote.currency = parcel.readString();
    quote.exchangeName = parcel.readString();
    quote.previousQuote = parcel.readDouble();
    quote.lowestQuote1y = parcel.readDouble();
    quote.closeQuote = parcel.readDouble();
    // Also records the quote under the id read from the parcel, so later references with that id
    // find this instance.
    identityMap.put(identity, quote);
    return quote;
  }
}
