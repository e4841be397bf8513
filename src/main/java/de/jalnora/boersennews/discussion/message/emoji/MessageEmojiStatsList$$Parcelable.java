/*
 * Lets a MessageEmojiStatsList travel in an Android Parcel. It writes an identity number, then the
 * list size, then each entry through MessageEmojiStats$$Parcelable, sharing one IdentityCollection
 * for the whole list. For example, a list of two new entries becomes: list identity, 2, then each
 * entry's identity and fields. read mirrors this, so a stats object written once and referenced
 * again comes back as the same instance. A null list is kept distinct from an empty one through a
 * size of -1.
 */
package de.jalnora.boersennews.discussion.message.emoji;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class MessageEmojiStatsList$$Parcelable
    implements Parcelable, ParcelWrapper<de.jalnora.boersennews.discussion.message.emoji.MessageEmojiStatsList> {

    private de.jalnora.boersennews.discussion.message.emoji.MessageEmojiStatsList messageEmojiStatsList;

    public MessageEmojiStatsList$$Parcelable(de.jalnora.boersennews.discussion.message.emoji.MessageEmojiStatsList wrappedList) {
        messageEmojiStatsList = wrappedList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(messageEmojiStatsList, parcel, flags, new IdentityCollection());
    }

    public static void write(de.jalnora.boersennews.discussion.message.emoji.MessageEmojiStatsList statsList,
        Parcel parcel,
        int flags,
        IdentityCollection identityMap) {
        // getKey returns -1 for a list not yet written through this collection.
        int identity = identityMap.getKey(statsList);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // The identity precedes the size so read can register the list before reading its
            // entries.
            parcel.writeInt(identityMap.put(statsList));
            if (statsList.list == null) {
                // -1 marks a null list; an empty list writes 0.
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(statsList.list.size());
                for (de.jalnora.boersennews.discussion.message.emoji.MessageEmojiStats stats : statsList.list) {
                    // Passing the same identityMap lets a repeated stats object be written only as
                    // its identity.
                    MessageEmojiStats$$Parcelable.write(stats, parcel, flags, identityMap);
                }
            }
        }
    }

    public static final Parcelable.Creator<MessageEmojiStatsList$$Parcelable> CREATOR =
        new Parcelable.Creator<MessageEmojiStatsList$$Parcelable>() {

        @Override
        public MessageEmojiStatsList$$Parcelable createFromParcel(Parcel parcel) {
            return new MessageEmojiStatsList$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public MessageEmojiStatsList$$Parcelable[] newArray(int size) {
            return new MessageEmojiStatsList$$Parcelable[size];
        }
        };

    public static de.jalnora.boersennews.discussion.message.emoji.MessageEmojiStatsList read(Parcel parcel,
        IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A known identity means this list was already rebuilt from this parcel and nothing else
        // follows for it.
        if (identityMap.containsKey(identity)) {
            // A still-reserved entry means the list is still being built, so meeting it again is a
            // cycle that cannot be resolved.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most"
                        + " likely due to using @ParcelConstructor or @ParcelFactory.");
            }

            return (de.jalnora.boersennews.discussion.message.emoji.MessageEmojiStatsList) identityMap.get(identity);
        }

        // Registered under a reserved key before its entries are read, so entries that refer back
        // to it can be detected.
        int key = identityMap.reserve();
        de.jalnora.boersennews.discussion.message.emoji.MessageEmojiStatsList statsList = new de.jalnora.boersennews.discussion.message.emoji.MessageEmojiStatsList();
        identityMap.put(key, statsList);
        int size = parcel.readInt();
        ArrayList<de.jalnora.boersennews.discussion.message.emoji.MessageEmojiStats> items;
        // Any negative size restores null, matching the -1 that write emits.
        if (size < 0) {
            items = null;
        } else {
            items = new ArrayList<de.jalnora.boersennews.discussion.message.emoji.MessageEmojiStats>(size);
            for (int i = 0;i < size;i++) {
                // Each entry is read with the shared identityMap, so its identity resolves against
                // entries already read.
                items.add(MessageEmojiStats$$Parcelable.read(parcel, identityMap));
            }
        }
        statsList.list = items;
        // Stored under the parcel's identity so later references to this list return this
        // instance.
        identityMap.put(identity, statsList);
        return statsList;
    }

    @Override
    public de.jalnora.boersennews.discussion.message.emoji.MessageEmojiStatsList getParcel() {
        return messageEmojiStatsList;
    }

}
