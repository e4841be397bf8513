/*
 * Writes a ChipAd to an Android Parcel and reads it back, wrapping it so it can travel as a
 * Parcelable. write and read share an IdentityCollection: an object already written is sent as its
 * identity alone, and read returns the instance it already built for that identity. The CREATOR
 * starts each read with a fresh collection, as writeToParcel does for each write.
 */
package de.jalnora.boersennews.ad.chip;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcel format: an identity int, then the string fields in declaration order and isEnabled.
 * read and write must use the same order.
 */
public class ChipAd$$Parcelable implements Parcelable, ParcelWrapper<ChipAd> {

    private ChipAd chipAd$$0;

    public static final Parcelable.Creator<ChipAd$$Parcelable> CREATOR = new Parcelable.Creator<ChipAd$$Parcelable>() {
        @Override
        public ChipAd$$Parcelable createFromParcel(Parcel parcel) {
            return new ChipAd$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ChipAd$$Parcelable[] newArray(int size) {
            return new ChipAd$$Parcelable[size];
        }
    };

    public ChipAd$$Parcelable(ChipAd chipAd$$0) {
        this.chipAd$$0 = chipAd$$0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        write(chipAd$$0, parcel, i, new IdentityCollection());
    }

    /**
     * An identity seen before returns the earlier instance, so one ad referenced twice comes back
     * as one object; a key that is reserved but not yet filled means the object is still being
     * built, and read throws.
     */
    public static ChipAd read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (ChipAd) identityCollection.get(identity);
        }
        // The new ad is registered under a reserved key before any field is read, and under its
        // identity only once complete.
        int key = identityCollection.reserve();
        ChipAd chipAd = new ChipAd();
        identityCollection.put(key, chipAd);
        chipAd.name = parcel.readString();
        chipAd.title = parcel.readString();
        chipAd.teaser = parcel.readString();
        chipAd.imageUrl = parcel.readString();
        chipAd.linkLabel = parcel.readString();
        chipAd.url = parcel.readString();
        chipAd.isin = parcel.readString();
        chipAd.backgroundColor = parcel.readString();
        chipAd.textColor = parcel.readString();
        // Only 1 counts as true, matching write's 1 or 0; any other int reads as false.
        chipAd.isEnabled = parcel.readInt() == 1;
        identityCollection.put(identity, chipAd);
        return chipAd;
    }

    public static void write(ChipAd chipAd, Parcel parcel, int i, IdentityCollection identityCollection) {
        // getKey gives -1 for an ad not yet in the collection; otherwise only its key is written
        // and read resolves it later.
        int key = identityCollection.getKey(chipAd);
        if (key != -1) {
            parcel.writeInt(key);
            return;
        }
        parcel.writeInt(identityCollection.put(chipAd));
        parcel.writeString(chipAd.name);
        parcel.writeString(chipAd.title);
        parcel.writeString(chipAd.teaser);
        parcel.writeString(chipAd.imageUrl);
        parcel.writeString(chipAd.linkLabel);
        parcel.writeString(chipAd.url);
        parcel.writeString(chipAd.isin);
        parcel.writeString(chipAd.backgroundColor);
        parcel.writeString(chipAd.textColor);
        parcel.writeInt(chipAd.isEnabled ? 1 : 0);
    }

    @Override
    public ChipAd getParcel() {
        return this.chipAd$$0;
    }
}
