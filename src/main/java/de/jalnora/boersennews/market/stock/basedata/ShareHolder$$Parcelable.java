/*
 * Moves a ShareHolder through an Android Parcel. Each object is written as an identity int and
 * then its fields. An object already written through the same IdentityCollection is written as its
 * key only, so shared references arrive as one shared instance. read must consume the fields in
 * exactly the order write produced them.
 */
package de.jalnora.boersennews.market.stock.basedata;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ShareHolder$$Parcelable implements Parcelable, ParcelWrapper<ShareHolder> {

    private ShareHolder shareHolder$$0;

    public static final Parcelable.Creator<ShareHolder$$Parcelable> CREATOR = new Parcelable.Creator<ShareHolder$$Parcelable>() {
        @Override
        public ShareHolder$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level unparcel starts a new identity table, so sharing is kept only within
            // one parcel.
            return new ShareHolder$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ShareHolder$$Parcelable[] newArray(int size) {
            return new ShareHolder$$Parcelable[size];
        }
    };

    public ShareHolder$$Parcelable(ShareHolder shareHolder$$0) {
        this.shareHolder$$0 = shareHolder$$0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        write(shareHolder$$0, parcel, i, new IdentityCollection());
    }

    /**
     * Known identity: returns the instance built earlier. If that identity is only reserved, the
     * object would depend on itself, and the method throws. Example: one holder written twice
     * becomes key, percentage, name, key, and reading returns the same object both times.
     */
    public static ShareHolder read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (ShareHolder) identityCollection.get(identity);
        }
        // The reserved slot marks the object as under construction until its fields are read.
        int key = identityCollection.reserve();
        ShareHolder share_holder = new ShareHolder();
        identityCollection.put(key, share_holder);
        // Same order as write, double first then string; swapping either side corrupts every later
        // read from the parcel.
        share_holder.percentage = parcel.readDouble();
        share_holder.name = parcel.readString();
        identityCollection.put(identity, share_holder);
        return share_holder;
    }

    public static void write(ShareHolder share_holder, Parcel parcel, int i, IdentityCollection identityCollection) {
        // -1 means the object is not registered yet; any other value means it was written before
        // and only the reference is emitted.
        int key = identityCollection.getKey(share_holder);
        if (key != -1) {
            parcel.writeInt(key);
            return;
        }
        parcel.writeInt(identityCollection.put(share_holder));
        parcel.writeDouble(share_holder.percentage);
        parcel.writeString(share_holder.name);
    }

    @Override // org.parceler.ParcelWrapper
    public ShareHolder getParcel() {
        return this.shareHolder$$0;
    }
}
