/*
 * Lets a PortfolioTransaction travel inside an Android Parcel through Parceler's ParcelWrapper
 * contract. write and read handle the fields in one fixed order and tag each object with an
 * integer identity from an IdentityCollection. This way an object met twice in one parcel is
 * written once and read back as the same instance. The nested market place and instrument go
 * through their own wrappers, sharing the same collection.
 */
package de.jalnora.boersennews.market.portfolio.transaction;

import android.os.Parcel;
import android.os.Parcelable;

import de.jalnora.boersennews.market.instrument.Instrument$$Parcelable;
import de.jalnora.boersennews.market.marketplace.MarketPlace$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PortfolioTransaction$$Parcelable implements Parcelable, ParcelWrapper<PortfolioTransaction> {

/**
 * Each parcel is read with a fresh IdentityCollection, so identities are shared only within one
 * parcel.
 */
public static final Parcelable.Creator<PortfolioTransaction$$Parcelable> CREATOR = new Parcelable.Creator<PortfolioTransaction$$Parcelable>() {
@Override
public PortfolioTransaction$$Parcelable createFromParcel(Parcel parcel$$0) {
return new PortfolioTransaction$$Parcelable(read(parcel$$0, new IdentityCollection())); }
@Override
public PortfolioTransaction$$Parcelable[] newArray(int size) {
return new PortfolioTransaction$$Parcelable[size]; }
};
private PortfolioTransaction portfolioTransaction$$0;

public PortfolioTransaction$$Parcelable(PortfolioTransaction portfolioTransaction$$2) {
portfolioTransaction$$0 = portfolioTransaction$$2;
}

/**
 * A known identity returns the object already built; one that is reserved but unfinished means a
 * loop that cannot be resolved, so the method throws. Otherwise a slot is reserved before
 * construction. The fields are read in exactly the order write uses: quote, market place, count,
 * instrument, currency, id, time, performance. Last, the object is stored under the identity read
 * at the start. Changing the order on one side only would misread every later field.
 */
public static PortfolioTransaction read(Parcel parcel$$3, IdentityCollection identityCollection$$0) {
int identity$$1 = parcel$$3.readInt();
if (identityCollection$$0.containsKey(identity$$1)) {
if (identityCollection$$0.isReserved(identity$$1)) {
throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
}
return (PortfolioTransaction) identityCollection$$0.get(identity$$1);
}
int reservation$$0 = identityCollection$$0.reserve();
PortfolioTransaction portfolioTransaction$$1 = new PortfolioTransaction();
identityCollection$$0.put(reservation$$0, portfolioTransaction$$1);
portfolioTransaction$$1.quote = parcel$$3.readDouble();
portfolioTransaction$$1.marketPlace = MarketPlace$$Parcelable.read(parcel$$3, identityCollection$$0);
portfolioTransaction$$1.count = parcel$$3.readInt();
portfolioTransaction$$1.instrument = Instrument$$Parcelable.read(parcel$$3, identityCollection$$0);
portfolioTransaction$$1.currency = parcel$$3.readString();
portfolioTransaction$$1.id = parcel$$3.readInt();
portfolioTransaction$$1.time = parcel$$3.readString();
portfolioTransaction$$1.absolutePerformance = parcel$$3.readDouble();
identityCollection$$0.put(identity$$1, portfolioTransaction$$1);
return portfolioTransaction$$1;
}

/**
 * getKey returns -1 for an object not yet written; put then assigns a new identity, which is
 * written before the fields. Otherwise only the existing identity is written.
 */
public static void write(PortfolioTransaction portfolioTransaction$$3, Parcel parcel$$2, int flags, IdentityCollection identityCollection$$1) {
int identity$$0 = identityCollection$$1.getKey(portfolioTransaction$$3);
if (identity$$0 != -1) {
parcel$$2.writeInt(identity$$0);
} else {
parcel$$2.writeInt(identityCollection$$1.put(portfolioTransaction$$3));
parcel$$2.writeDouble(portfolioTransaction$$3.quote);
MarketPlace$$Parcelable.write(portfolioTransaction$$3.marketPlace, parcel$$2, flags, identityCollection$$1);
parcel$$2.writeInt(portfolioTransaction$$3.count);
Instrument$$Parcelable.write(portfolioTransaction$$3.instrument, parcel$$2, flags, identityCollection$$1);
parcel$$2.writeString(portfolioTransaction$$3.currency);
parcel$$2.writeInt(portfolioTransaction$$3.id);
parcel$$2.writeString(portfolioTransaction$$3.time);
parcel$$2.writeDouble(portfolioTransaction$$3.absolutePerformance);
}
}

@Override
public void writeToParcel(Parcel parcel$$1, int flags) {
write(portfolioTransaction$$0, parcel$$1, flags, new IdentityCollection());
}

@Override
public PortfolioTransaction getParcel() {
return portfolioTransaction$$0;
}

@Override
public int describeContents() {
return 0;
}
}
