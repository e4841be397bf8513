/*
 * Turns an Event into Android Parcel data and back, and wraps it as a Parcelable so it can travel
 * in intents and bundles. An IdentityCollection runs through read and write and maps each instance
 * to an int. An object met twice is written in full once and afterwards only as its int, and
 * reading hands back the same instance for that int. Both the creator and writeToParcel start with
 * a fresh collection, so instances are only shared within one parcel.
 */
package de.jalnora.boersennews.market.stock.basedata;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcel format: an identity int, then date, then name. read and write must keep this order.
 */
public class Event$$Parcelable implements Parcelable, ParcelWrapper<Event> {

    private Event event$$0;

    /**
     * Android looks up this CREATOR to rebuild the wrapper from a parcel; each rebuild reads one
     * Event with its own new identity map.
     */
    public static final Parcelable.Creator<Event$$Parcelable> CREATOR = new Parcelable.Creator<Event$$Parcelable>() {
        @Override
        public Event$$Parcelable createFromParcel(Parcel parcel) {
            return new Event$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Event$$Parcelable[] newArray(int size) {
            return new Event$$Parcelable[size];
        }
    };

    public Event$$Parcelable(Event event$$0) {
        this.event$$0 = event$$0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        write(event$$0, parcel, i, new IdentityCollection());
    }

    public static Event read(Parcel parcel, IdentityCollection identityCollection) {
        // The first int is the item's identity. If it is already known, the item was read earlier
        // in this parcel and that instance is returned. A reserved entry means the item is still
        // being built, which is a loop, so reading aborts.
        int identity = parcel.readInt();
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Event) identityCollection.get(identity);
        }
        // The reserved slot marks the item as in progress while its fields are read. After that,
        // the finished item is stored under the identity it was written with.
        int key = identityCollection.reserve();
        Event item = new Event();
        identityCollection.put(key, item);
        item.date = parcel.readString();
        item.name = parcel.readString();
        identityCollection.put(identity, item);
        return item;
    }

    public static void write(Event item, Parcel parcel, int i, IdentityCollection identityCollection) {
        // getKey gives -1 for an item not yet written in this parcel; otherwise only its known key
        // is written, with no fields after it.
        int key = identityCollection.getKey(item);
        if (key != -1) {
            parcel.writeInt(key);
            return;
        }
        parcel.writeInt(identityCollection.put(item));
        parcel.writeString(item.date);
        parcel.writeString(item.name);
    }

    @Override // org.parceler.ParcelWrapper
    public Event getParcel() {
        return this.event$$0;
    }
}
