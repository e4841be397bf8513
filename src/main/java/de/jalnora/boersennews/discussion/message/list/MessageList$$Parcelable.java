/*
 * Parceler wrapper that writes a MessageList into an Android Parcel and reads it back, with each
 * Message handled by Message$$Parcelable. One IdentityCollection is shared across a whole write or
 * read and gives each object an integer identity. An instance reached twice is written once,
 * referenced later by its number, and read back as the same object. read must consume fields in
 * exactly the order write produced them: identity, total count, list length, then each message.
 */
package de.jalnora.boersennews.discussion.message.list;

import android.os.Parcel;
import android.os.Parcelable;

import de.jalnora.boersennews.discussion.message.Message;
import de.jalnora.boersennews.discussion.message.Message$$Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class MessageList$$Parcelable implements Parcelable, ParcelWrapper<MessageList> {
  private MessageList messageList;

  public static final Parcelable.Creator<MessageList$$Parcelable> CREATOR = new Creator<MessageList$$Parcelable>() {
    @Override
    public MessageList$$Parcelable createFromParcel(Parcel parcel) {
      return new MessageList$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public MessageList$$Parcelable[] newArray(int size) {
      return new MessageList$$Parcelable[size];
    }
  };

  public MessageList$$Parcelable(MessageList messageList1) {
    messageList = messageList1;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(messageList, parcel, flags, new IdentityCollection());
  }

  public static void write(MessageList messageList, Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(messageList);
    // For an instance already seen, only its identity number is written, and read resolves it from
    // the map.
    if (identity != -1) {
      // The object has already been parceled.
      parcel.writeInt(identity);
    } else {
      // Write a new identity for this instance, for any later references.
      parcel.writeInt(identityMap.put(messageList));

      parcel.writeInt(messageList.totalCount);
      // -1 marks a null list so read can restore null rather than an empty list; a list of 3
      // writes 3 followed by three messages.
      if (messageList.list == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(messageList.list.size());
        for (Message message : messageList.list) {
          Message$$Parcelable.write(message, parcel, flags, identityMap);
        }
      }
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public MessageList getParcel() {
    return messageList;
  }

  public static MessageList read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        // A reserved identity reached again means that object is still being built, so reading
        // stops with an error instead of returning a half-built instance.
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (MessageList) identityMap.get(identity);
    }

    int identity1 = identityMap.reserve();
    MessageList messageList = new MessageList();
    identityMap.put(identity1, messageList);
    messageList.totalCount = parcel.readInt();
    List<Message> messages = null;

    int length = parcel.readInt();
    if (length < 0) {
      messages = null;
    } else {
      messages = new ArrayList<Message>(length);
      for (int i = 0; i < length; i++) {
        messages.add(Message$$Parcelable.read(parcel, identityMap));
      }
    }
    messageList.list = messages;
    // Stores the finished list under the identity read from the parcel, which is the number that
    // later back-references in this parcel carry.
    identityMap.put(identity, messageList);
    return messageList;
  }
}
