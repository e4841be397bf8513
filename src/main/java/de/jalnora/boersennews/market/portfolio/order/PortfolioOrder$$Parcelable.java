/*
 * Moves a PortfolioOrder into and out of an Android Parcel while keeping shared objects shared.
 * writeToParcel and CREATOR each start a fresh IdentityCollection and hand it to the static write
 * and read, which pass the same map on to the market place and instrument writers and readers. The
 * first time an object is written, a new identity is written followed by its fields; later
 * references to the same object write only that identity. Because read consumes values strictly in
 * the order write produced them, both methods must keep the same field sequence.
 */
package de.jalnora.boersennews.market.portfolio.order;

import android.os.Parcel;
import android.os.Parcelable;

import de.jalnora.boersennews.market.instrument.Instrument$$Parcelable;
import de.jalnora.boersennews.market.marketplace.MarketPlace$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PortfolioOrder$$Parcelable
    implements Parcelable, ParcelWrapper<de.jalnora.boersennews.market.portfolio.order.PortfolioOrder>
{

  private de.jalnora.boersennews.market.portfolio.order.PortfolioOrder portfolioOrder$$0;

  public PortfolioOrder$$Parcelable(de.jalnora.boersennews.market.portfolio.order.PortfolioOrder portfolioOrder$$2) {
    portfolioOrder$$0 = portfolioOrder$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(portfolioOrder$$0, parcel$$0, flags, new IdentityCollection());
  }

  /**
   * Writes an int identity first: an order already in the map writes only its existing key, so the
   * same order written twice into one parcel costs a single int the second time.
   */
  public static void write(de.jalnora.boersennews.market.portfolio.order.PortfolioOrder portfolioOrder$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
    int identity$$0 = identityMap$$0 .getKey(portfolioOrder$$1);
    if (identity$$0 != -1) {
      parcel$$1 .writeInt(identity$$0);
    } else {
      parcel$$1 .writeInt(identityMap$$0 .put(portfolioOrder$$1));
      parcel$$1 .writeDouble(portfolioOrder$$1.quote);
      // Nested objects share the identity map, so an instrument or market place referenced from
      // several orders in one parcel is written in full only once.
      de.jalnora.boersennews.market.marketplace.MarketPlace$$Parcelable.write(portfolioOrder$$1 .marketPlace, parcel$$1, flags, identityMap$$0);
      parcel$$1 .writeInt(portfolioOrder$$1 .count);
      de.jalnora.boersennews.market.instrument.Instrument$$Parcelable.write(portfolioOrder$$1 .instrument, parcel$$1, flags, identityMap$$0);
      parcel$$1 .writeString(portfolioOrder$$1 .currency);
      parcel$$1 .writeInt(portfolioOrder$$1 .id);
      parcel$$1 .writeString(portfolioOrder$$1 .time);
      de.jalnora.boersennews.market.portfolio.order.PortfolioOrder.Type type$$0 = portfolioOrder$$1 .type;
      // The enum goes in by constant name, with null kept as a null string; renaming a Type
      // constant makes older parcels fail to read.
      parcel$$1 .writeString(type$$0 == null ? null : type$$0 .name());
    }
  }

  @Override
  public de.jalnora.boersennews.market.portfolio.order.PortfolioOrder getParcel() {
    return portfolioOrder$$0;
  }

  static public final Parcelable.Creator<PortfolioOrder$$Parcelable> CREATOR = new Parcelable.Creator<PortfolioOrder$$Parcelable>() {


    @Override
    public PortfolioOrder$$Parcelable[] newArray(int size) {
      return new PortfolioOrder$$Parcelable[size];
    }

    @Override
    public PortfolioOrder$$Parcelable createFromParcel(Parcel parcel$$1) {
      return new PortfolioOrder$$Parcelable(read(parcel$$1, new IdentityCollection()));
    }
  };

  /**
   * Reads the identity, then either returns the instance already built for it or builds a new one
   * from the fields that follow.
   */
  public static de.jalnora.boersennews.market.portfolio.order.PortfolioOrder read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$3 .readInt();
    if (identityMap$$1 .containsKey(identity$$1)) {
      // A reserved identity belongs to an object still being read, so reaching it again means a
      // reference cycle that this reader cannot resolve.
      if (identityMap$$1 .isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (de.jalnora.boersennews.market.portfolio.order.PortfolioOrder) identityMap$$1 .get(identity$$1);
    } else {
      // The empty order is registered before its nested fields are read, so nested readers that
      // meet it find an instance instead of recursing.
      int key$$0 = identityMap$$1 .reserve();
      de.jalnora.boersennews.market.portfolio.order.PortfolioOrder portfolioOrder$$3 = new de.jalnora.boersennews.market.portfolio.order.PortfolioOrder();
      identityMap$$1 .put(key$$0, portfolioOrder$$3);
      portfolioOrder$$3.quote = parcel$$3 .readDouble();
      portfolioOrder$$3.marketPlace = de.jalnora.boersennews.market.marketplace.MarketPlace$$Parcelable.read(parcel$$3, identityMap$$1);
      portfolioOrder$$3.count = parcel$$3 .readInt();
      portfolioOrder$$3.instrument = de.jalnora.boersennews.market.instrument.Instrument$$Parcelable.read(parcel$$3, identityMap$$1);
      portfolioOrder$$3.currency = parcel$$3 .readString();
      portfolioOrder$$3.id = parcel$$3 .readInt();
      portfolioOrder$$3.time = parcel$$3 .readString();
      String enumValue$$0 = parcel$$3 .readString();
      // Enum.valueOf throws IllegalArgumentException for a name that is not a Type constant.
      portfolioOrder$$3.type = enumValue$$0 == null ? null : (de.jalnora.boersennews.market.portfolio.order.PortfolioOrder.Type)Enum.valueOf(de.jalnora.boersennews.market.portfolio.order.PortfolioOrder.Type.class, enumValue$$0);
      de.jalnora.boersennews.market.portfolio.order.PortfolioOrder portfolioOrder$$2 = portfolioOrder$$3;
      // Storing the order under the identity from the parcel lets later references to that
      // identity resolve to this same object.
      identityMap$$1 .put(identity$$1, portfolioOrder$$2);
      return portfolioOrder$$2;
    }
  }

  /**
   * No file descriptors are written, so the flags are 0.
   */
  @Override
  public int describeContents() {
    return 0;
  }
}
