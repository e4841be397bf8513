/*
 * Lets a MessageAd travel in an Android Parcel by writing and reading its id and targetUrl.
 * writeToParcel and CREATOR each start a fresh IdentityCollection and hand off to the static write
 * and read methods. Those methods can also be called with a shared collection. An ad already
 * recorded in the collection is written as its identity number alone, and read returns the
 * instance already built for that number, so repeated references come back as one object. Fields
 * are read in the order they were written: id, then targetUrl.
 */
package de.jalnora.boersennews.discussion.message.ad;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class MessageAd$$Parcelable
    implements Parcelable, ParcelWrapper<de.jalnora.boersennews.discussion.message.ad.MessageAd> {

    private de.jalnora.boersennews.discussion.message.ad.MessageAd messageAd;

    public MessageAd$$Parcelable(de.jalnora.boersennews.discussion.message.ad.MessageAd wrappedAd) {
        messageAd = wrappedAd;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(messageAd, parcel, flags, new IdentityCollection());
    }

    public static void write(de.jalnora.boersennews.discussion.message.ad.MessageAd ad,
        Parcel parcel,
        int flags,
        IdentityCollection identityMap) {
        // getKey returns -1 when this ad has not yet passed through this collection.
        int identity = identityMap.getKey(ad);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put records the ad and returns its new identity. That identity is written ahead of
            // the fields so read can key the rebuilt instance by it.
            parcel.writeInt(identityMap.put(ad));
            parcel.writeInt(ad.id);
            parcel.writeString(ad.targetUrl);
        }
    }

    public static final Parcelable.Creator<MessageAd$$Parcelable> CREATOR =
        new Parcelable.Creator<MessageAd$$Parcelable>() {

        @Override
        public MessageAd$$Parcelable createFromParcel(Parcel parcel) {
            return new MessageAd$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public MessageAd$$Parcelable[] newArray(int size) {
            return new MessageAd$$Parcelable[size];
        }
        };

    public static de.jalnora.boersennews.discussion.message.ad.MessageAd read(Parcel parcel,
        IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A known identity means this ad was already rebuilt earlier in the same parcel, so no
        // fields follow in the stream.
        if (identityMap.containsKey(identity)) {
            // A still-reserved entry marks an instance whose fields are being read, so reaching it
            // again means a reference cycle that cannot be resolved.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most"
                        + " likely due to using @ParcelConstructor or @ParcelFactory.");
            }

            return (de.jalnora.boersennews.discussion.message.ad.MessageAd) identityMap.get(identity);
        }

        // The new instance is held under a reserved key while its fields are read. It is then
        // stored under the identity taken from the parcel, so later references to that number
        // resolve to it.
        int key = identityMap.reserve();
        de.jalnora.boersennews.discussion.message.ad.MessageAd ad = new de.jalnora.boersennews.discussion.message.ad.MessageAd();
        identityMap.put(key, ad);
        ad.id = parcel.readInt();
        ad.targetUrl = parcel.readString();
        identityMap.put(identity, ad);
        return ad;
    }

    @Override
    public de.jalnora.boersennews.discussion.message.ad.MessageAd getParcel() {
        return messageAd;
    }

}
