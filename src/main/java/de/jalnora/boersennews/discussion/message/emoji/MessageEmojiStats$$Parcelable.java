/*
 * Lets a MessageEmojiStats travel in an Android Parcel by writing and reading unicodeString, count
 * and unicode in that order. writeToParcel and CREATOR start a fresh IdentityCollection.
 * MessageEmojiStatsList$$Parcelable instead calls the static write and read with its own
 * collection, so a stats object that appears twice in one list is stored once and later written as
 * its identity number only. read must consume exactly what write produced, or every following
 * value in the parcel shifts.
 */
package de.jalnora.boersennews.discussion.message.emoji;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class MessageEmojiStats$$Parcelable
    implements Parcelable, ParcelWrapper<de.jalnora.boersennews.discussion.message.emoji.MessageEmojiStats> {

    private de.jalnora.boersennews.discussion.message.emoji.MessageEmojiStats messageEmojiStats;

    public MessageEmojiStats$$Parcelable(de.jalnora.boersennews.discussion.message.emoji.MessageEmojiStats wrappedStats) {
        messageEmojiStats = wrappedStats;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(messageEmojiStats, parcel, flags, new IdentityCollection());
    }

    public static void write(de.jalnora.boersennews.discussion.message.emoji.MessageEmojiStats stats,
        Parcel parcel,
        int flags,
        IdentityCollection identityMap) {
        // getKey returns -1 for a stats object not yet written through this collection.
        int identity = identityMap.getKey(stats);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // The new identity precedes the fields so read can register the rebuilt object under
            // it.
            parcel.writeInt(identityMap.put(stats));
            parcel.writeString(stats.unicodeString);
            parcel.writeInt(stats.count);
            parcel.writeInt(stats.unicode);
        }
    }

    public static final Parcelable.Creator<MessageEmojiStats$$Parcelable> CREATOR =
        new Parcelable.Creator<MessageEmojiStats$$Parcelable>() {

        @Override
        public MessageEmojiStats$$Parcelable createFromParcel(Parcel parcel) {
            return new MessageEmojiStats$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public MessageEmojiStats$$Parcelable[] newArray(int size) {
            return new MessageEmojiStats$$Parcelable[size];
        }
        };

    public static de.jalnora.boersennews.discussion.message.emoji.MessageEmojiStats read(Parcel parcel,
        IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A known identity means the object was already rebuilt from this parcel and no fields
        // follow, so the cached instance is returned.
        if (identityMap.containsKey(identity)) {
            // A still-reserved entry marks an object whose fields are being read, so reaching it
            // again means a cycle that cannot be resolved.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most"
                        + " likely due to using @ParcelConstructor or @ParcelFactory.");
            }

            return (de.jalnora.boersennews.discussion.message.emoji.MessageEmojiStats) identityMap.get(identity);
        }

        // Held under a reserved key while its fields are read, then stored under the parcel's
        // identity for later references.
        int key = identityMap.reserve();
        de.jalnora.boersennews.discussion.message.emoji.MessageEmojiStats stats = new de.jalnora.boersennews.discussion.message.emoji.MessageEmojiStats();
        identityMap.put(key, stats);
        // Same order as write: string, count, code point.
        stats.unicodeString = parcel.readString();
        stats.count = parcel.readInt();
        stats.unicode = parcel.readInt();
        identityMap.put(identity, stats);
        return stats;
    }

    @Override
    public de.jalnora.boersennews.discussion.message.emoji.MessageEmojiStats getParcel() {
        return messageEmojiStats;
    }

}
