/*
 * Writes a UserAdSettings to an Android Parcel and rebuilds it. Parceler's IdentityCollection lets
 * an instance seen twice in one parcel be written once and then referenced by its key. write and
 * read must handle the four booleans in exactly the same order, each as the int 1 or 0.
 */
package de.jalnora.boersennews.ad.settings;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class UserAdSettings$$Parcelable implements Parcelable, ParcelWrapper<de.jalnora.boersennews.ad.settings.UserAdSettings> {

private de.jalnora.boersennews.ad.settings.UserAdSettings userAdSettings;

public UserAdSettings$$Parcelable(de.jalnora.boersennews.ad.settings.UserAdSettings settings) {
    this.userAdSettings = settings;
}

@Override
public int describeContents() {
    return 0;
}

@Override
public void writeToParcel(Parcel parcel, int flags) {
    write(userAdSettings, parcel, flags, new IdentityCollection());
}

public static void write(de.jalnora.boersennews.ad.settings.UserAdSettings settings, Parcel parcel, int flags, IdentityCollection identityCollection) {
    // getKey yields -1 for an instance not yet written. For a known instance, only its key goes
    // into the parcel and the fields are skipped.
    int identity = identityCollection.getKey(settings);
    if (identity != -1) {
        parcel.writeInt(identity);
    } else {
        parcel.writeInt(identityCollection.put(settings));
        // The field order here (Dianomi, push, CPC, IR) must match read. Example: a key followed
        // by 1,0,0,1 reads back as Dianomi and IR ad-free.
        parcel.writeInt(settings.isDianomiAdFree ? 1 : 0);
        parcel.writeInt(settings.isAdPushFree ? 1 : 0);
        parcel.writeInt(settings.isCPCAdFree ? 1 : 0);
        parcel.writeInt(settings.isIRAdFree ? 1 : 0);
    }
}

@Override
public de.jalnora.boersennews.ad.settings.UserAdSettings getParcel() {
    return userAdSettings;
}

public static final Parcelable.Creator<UserAdSettings$$Parcelable> CREATOR = new Creator<UserAdSettings$$Parcelable>() {


    @Override
    public de.jalnora.boersennews.ad.settings.UserAdSettings$$Parcelable createFromParcel(Parcel parcel) {
        // Each top-level read starts with an empty IdentityCollection, so keys from one parcel
        // never resolve into another.
        return new de.jalnora.boersennews.ad.settings.UserAdSettings$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public de.jalnora.boersennews.ad.settings.UserAdSettings$$Parcelable[] newArray(int size) {
        return new de.jalnora.boersennews.ad.settings.UserAdSettings$$Parcelable[size];
    }
};

public static de.jalnora.boersennews.ad.settings.UserAdSettings read(Parcel parcel, IdentityCollection identityCollection) {
    int identity = parcel.readInt();
    // A known key returns the earlier instance. A key that is still reserved means its object is
    // still being built, so this throws instead of recursing.
    if (identityCollection.containsKey(identity)) {
        if (identityCollection.isReserved(identity)) {
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        }
        return (de.jalnora.boersennews.ad.settings.UserAdSettings) identityCollection.get(identity);
    }
    int key = identityCollection.reserve();
    de.jalnora.boersennews.ad.settings.UserAdSettings settings = new de.jalnora.boersennews.ad.settings.UserAdSettings();
    // The new object is registered under the reserved key before its fields are read, and again
    // under the parcel key at the end, so later references to either key resolve to this object.
    identityCollection.put(key, settings);
    settings.isDianomiAdFree = parcel.readInt()==1;
    settings.isAdPushFree = parcel.readInt()==1;
    settings.isCPCAdFree = parcel.readInt()==1;
    settings.isIRAdFree = parcel.readInt()==1;
    identityCollection.put(identity, settings);
    return settings;
}
}
