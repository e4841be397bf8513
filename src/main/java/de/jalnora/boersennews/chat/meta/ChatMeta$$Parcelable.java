/*
 * Writes a ChatMeta into an Android Parcel and rebuilds it from one, so chat metadata can be
 * passed between Android components. write and read must keep exactly the same field order,
 * because a Parcel has no field names. Both use an IdentityCollection, so an instance already
 * handled in the same parcel is sent only as its integer key. The nested Message and User readers
 * and writers receive that same collection. CREATOR starts a new collection for each parcel.
 */
package de.jalnora.boersennews.chat.meta;

import android.os.Parcel;
import android.os.Parcelable;

import de.jalnora.boersennews.discussion.message.Message$$Parcelable;
import de.jalnora.boersennews.user.User$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ChatMeta$$Parcelable
    implements Parcelable, ParcelWrapper<de.jalnora.boersennews.chat.meta.ChatMeta> {

  private de.jalnora.boersennews.chat.meta.ChatMeta chatMeta$$0;

  public ChatMeta$$Parcelable(de.jalnora.boersennews.chat.meta.ChatMeta chatMeta) {
    chatMeta$$0 = chatMeta;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel, int flags) {
    // Each top-level write starts with an empty identity collection, so instances are shared only
    // within one parcel.
    write(chatMeta$$0, parcel, flags, new org.parceler.IdentityCollection());
  }

  public static void write(de.jalnora.boersennews.chat.meta.ChatMeta chatMeta, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identityCollection) {
    // A key other than -1 means this exact instance was already written to this parcel, so only
    // the key is written, and read resolves it back to the same object.
    int knownKey = identityCollection.getKey(chatMeta);
    if (knownKey != -1) {
      parcel.writeInt(knownKey);
    } else {
      // A new instance writes its fresh key first and then its fields, in the order read expects.
      parcel.writeInt(identityCollection.put(chatMeta));
      parcel.writeInt(chatMeta.messageCount);
      parcel.writeString(chatMeta.createTime);
      // Booleans are written as int 1 or 0, and read treats only 1 as true.
      parcel.writeInt(chatMeta.isReadByOther ? 1 : 0);
      parcel.writeInt(chatMeta.isRead ? 1 : 0);
      parcel.writeInt(chatMeta.isBlocked ? 1 : 0);
      Message$$Parcelable.write(chatMeta.lastMessage, parcel, flags, identityCollection);
      parcel.writeInt(chatMeta.isBlockedByOther ? 1 : 0);
      parcel.writeInt(chatMeta.id);
      parcel.writeInt(chatMeta.isApproved ? 1 : 0);
      User$$Parcelable.write(chatMeta.otherUser, parcel, flags, identityCollection);
    }
  }

  @Override
  public de.jalnora.boersennews.chat.meta.ChatMeta getParcel() {
    return chatMeta$$0;
  }

  public static final Parcelable.Creator<ChatMeta$$Parcelable> CREATOR = new Parcelable.Creator<ChatMeta$$Parcelable>() {
    public ChatMeta$$Parcelable createFromParcel(android.os.Parcel parcel) {
      return new ChatMeta$$Parcelable(read(parcel, new org.parceler.IdentityCollection()));
    }

    public ChatMeta$$Parcelable[] newArray(int size) {
      return new ChatMeta$$Parcelable[size];
    }
  };

  /**
   * Reads the leading key first. A known key returns the instance already built; otherwise a new
   * ChatMeta is filled field by field in the same order write used.
   */
  public static de.jalnora.boersennews.chat.meta.ChatMeta read(android.os.Parcel parcel, org.parceler.IdentityCollection identityCollection) {
    int identity = parcel.readInt();
    if (identityCollection.containsKey(identity)) {
      // A known key that is still only reserved means the object is still being built, so there is
      // a reference loop, and reading stops with an exception.
      if (identityCollection.isReserved(identity)) {throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");}
      return (de.jalnora.boersennews.chat.meta.ChatMeta) identityCollection.get(identity);
    }
    // A key is reserved and the empty object registered before the nested reads, so a Message or
    // User that refers back to this chat gets this same instance.
    int reservedKey = identityCollection.reserve();
    de.jalnora.boersennews.chat.meta.ChatMeta chatMeta;
    chatMeta = new ChatMeta();
    identityCollection.put(reservedKey, chatMeta);
    chatMeta.messageCount = parcel.readInt();
    chatMeta.createTime = parcel.readString();
    chatMeta.isReadByOther = parcel.readInt() == 1;
    chatMeta.isRead = parcel.readInt() == 1;
    chatMeta.isBlocked = parcel.readInt() == 1;
    chatMeta.lastMessage = Message$$Parcelable.read(parcel, identityCollection);
    chatMeta.isBlockedByOther = parcel.readInt() == 1;
    chatMeta.id = parcel.readInt();
    chatMeta.isApproved = parcel.readInt() == 1;
    chatMeta.otherUser = User$$Parcelable.read(parcel, identityCollection);
    // Binds the key read from the parcel to the finished object, so later references with that key
    // resolve to it.
    identityCollection.put(identity, chatMeta);
    return chatMeta;
  }
}
