/*
 * Converts a discussion Message to and from an Android Parcel, following Parceler's wrapper
 * conventions. writeToParcel and CREATOR.createFromParcel each start a fresh IdentityCollection
 * and hand it to the static write and read methods. Those methods pass it on to the nested
 * Parcelable helpers and to themselves for the referred message, so an object reached twice is
 * written once and read back as the same instance. write and read walk the message's fields in one
 * fixed order, and the two sequences must stay identical for a parcel to decode.
 */
package de.jalnora.boersennews.discussion.message;

import android.os.Parcel;
import android.os.Parcelable;

import de.jalnora.boersennews.discussion.hashtag.Hashtag;
import de.jalnora.boersennews.discussion.hashtag.Hashtag$$Parcelable;
import de.jalnora.boersennews.discussion.message.ad.MessageAd;
import de.jalnora.boersennews.discussion.message.ad.MessageAd$$Parcelable;
import de.jalnora.boersennews.discussion.message.emoji.MessageEmojiStatsList$$Parcelable;
import de.jalnora.boersennews.discussion.survey.Survey$$Parcelable;
import de.jalnora.boersennews.discussion.topic.user.TopicUser;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.market.instrument.Instrument$$Parcelable;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.User$$Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Message$$Parcelable
    implements Parcelable, ParcelWrapper<de.jalnora.boersennews.discussion.message.Message>
{

    /**
     * The wrapped message, returned unchanged by getParcel and serialized by writeToParcel.
     */
    private de.jalnora.boersennews.discussion.message.Message message$$3;

    public Message$$Parcelable(de.jalnora.boersennews.discussion.message.Message message2) {
        message$$3 = message2;
    }

    /**
     * Returns 0 because nothing written here is a file descriptor, so no special content flags
     * apply.
     */
    public int describeContents() {
        return 0;
    }

    public de.jalnora.boersennews.discussion.message.Message getParcel() {
        return message$$3;
    }

    /**
     * A new IdentityCollection per top-level write means references are only deduplicated within
     * this one parcel.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        write(message$$3, parcel, flags, new IdentityCollection());
    }

    /**
     * The first int written is always an identity key. If the message was already written through
     * this collection, only its key is emitted and the reader resolves it back to the earlier
     * instance, so a message that refers to itself, directly or through a chain, does not recurse
     * forever.
     */
    public static void write(de.jalnora.boersennews.discussion.message.Message message, Parcel parcel, int flags, IdentityCollection identity) {
        int identityKey = identity.getKey(message);
        if (identityKey  != -1) {
            parcel.writeInt(identityKey);
            return;
        }
        // Registers the message under a new key before any field is written, so nested writes that
        // reach it again emit just that key. Everything below is the field order that read must
        // reproduce exactly.
        parcel.writeInt(identity.put(message));
        MessageEmojiStatsList$$Parcelable.write(message.emojiList, parcel, flags, identity);
        parcel.writeInt(message.isInMultipleMessages ? 1 : 0);
        parcel.writeInt(message.hasChangedVisibility ? 1 : 0);
        // A null list is encoded as -1 and an empty list as 0, which keeps the two apart. For
        // example, two hashtags write 2 followed by two hashtag records, while a null list writes
        // only -1.
        if (message.referredHashtagList == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(message.referredHashtagList.size());
            for (Hashtag hashtag : message.referredHashtagList) {
                Hashtag$$Parcelable.write(hashtag, parcel, flags, identity);
            }
        }
        if (message.referredUserList == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(message.referredUserList.size());
            for (User user : message.referredUserList) {
                User$$Parcelable.write(user, parcel, flags, identity);
            }
        }
        parcel.writeString(message.reportMessage);
        parcel.writeInt(message.isEdited ? 1 : 0);
        parcel.writeInt(message.likeCount);
        parcel.writeString(message.reportResponse);
        parcel.writeString(message.selectedEmoji);
        if (message.referredInstrumentList == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(message.referredInstrumentList.size());
            for (Instrument instrument : message.referredInstrumentList) {
                Instrument$$Parcelable.write(instrument, parcel, flags, identity);
            }
        }
        parcel.writeString(message.title);
        parcel.writeInt(message.referenceId);
        parcel.writeString(message.topicTitle);
        parcel.writeInt(message.isMarked ? 1 : 0);
        // The referred message is written by this same method with the shared identity collection,
        // so it gets its own key or reuses an existing one.
        write(message.referredMessage, parcel, flags, identity);
        parcel.writeInt(message.isDeleted ? 1 : 0);
        parcel.writeString(message.imageUrl);
        parcel.writeInt(message.id);
        parcel.writeString(message.text);
        parcel.writeInt(message.isAd ? 1 : 0);
        // The enum travels as its constant name, such as "BIG", with a null string standing for no
        // size. read turns it back with Enum.valueOf.
        parcel.writeString(message.textSize == null ? null : message.textSize.name());
        parcel.writeInt(message.isPinned ? 1 : 0);
        parcel.writeInt(message.isLiked ? 1 : 0);
        parcel.writeString(message.deletionUserName);
        MessageAd$$Parcelable.write(message.referredAd, parcel, flags, identity);
        parcel.writeInt(message.isHidden ? 1 : 0);
        parcel.writeString(message.relativeTime);
        parcel.writeInt(message.topicId);
        parcel.writeInt(message.deletionReasonId);
        parcel.writeString(message.deletionReasonText);
        Survey$$Parcelable.write(message.referredSurvey, parcel, flags, identity);
        parcel.writeString(message.time);
        parcel.writeInt(message.showStoreButton ? 1 : 0);
        // The user goes through Java serialization rather than a Parceler helper, and read casts
        // the result back to TopicUser.
        parcel.writeSerializable(message.user);
        parcel.writeInt(message.votedAnswerOptionId);
        parcel.writeInt(message.isMuted ? 1 : 0);
    }

    /**
     * Reads the identity key first. A known key returns the instance already built for it. A key
     * that is still only reserved means construction looped, and an exception is thrown instead of
     * returning a half-built object.
     */
    public static de.jalnora.boersennews.discussion.message.Message read(Parcel parcel, IdentityCollection identity) {
        int id = parcel.readInt();
        if (identity.containsKey(id)) {
            if (identity.isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (de.jalnora.boersennews.discussion.message.Message) identity.get(id);
        }
        int key = identity.reserve();
        de.jalnora.boersennews.discussion.message.Message message = new de.jalnora.boersennews.discussion.message.Message();
        // The empty instance is stored before its fields are read, so a nested reference back to
        // it during the reads below finds this object instead of starting another read.
        identity.put(key, message);
        de.jalnora.boersennews.discussion.message.emoji.MessageEmojiStatsList messageEmojiStatsList = MessageEmojiStatsList$$Parcelable.read(parcel, identity);
        message.emojiList = messageEmojiStatsList;
        boolean isInMultipleMessages = parcel.readInt() == 1;
        message.isInMultipleMessages = isInMultipleMessages;
        boolean hasChangedVisibility = parcel.readInt() == 1;
        message.hasChangedVisibility = hasChangedVisibility;
        // A negative size mirrors the -1 marker written for a null list, so the field is restored
        // as null rather than empty.
        int size = parcel.readInt();
        List<Hashtag> hashtagList;
        if (size < 0) {
            hashtagList = null;
        } else {
            hashtagList = new ArrayList<Hashtag>(size);
            for (int i = 0; i < size; i++) {
                hashtagList.add(Hashtag$$Parcelable.read(parcel, identity));
            }
        }
        message.referredHashtagList = hashtagList;
        int userListSize = parcel.readInt();
        List<User> userList;
        if (userListSize < 0) {
            userList = null;
        } else {
            userList = new ArrayList<User>(userListSize);
            for (int i = 0; i < userListSize; i++ ) {
                userList.add(User$$Parcelable.read(parcel, identity));
            }
        }
        message.referredUserList = userList;
        String reportMessage = parcel.readString();
        message.reportMessage = reportMessage;
        boolean isEdited = (parcel.readInt() == 1);
        message.isEdited = isEdited;
        int likeCount = parcel.readInt();
        message.likeCount = likeCount;
        String reportResponse = parcel.readString();
        message.reportResponse = reportResponse;
        String selectedEmoji = parcel.readString();
        message.selectedEmoji = selectedEmoji;
        int instrumentListSize = parcel.readInt();
        List<Instrument> instrumentlist;
        if (instrumentListSize < 0) {
            instrumentlist = null;
        } else {
            instrumentlist = new ArrayList<Instrument>(instrumentListSize);
            for (int i = 0; i < instrumentListSize; i++ ) {
                instrumentlist.add(Instrument$$Parcelable.read(parcel, identity));
            }
        }
        message.referredInstrumentList = instrumentlist;
        String title = parcel.readString();
        message.title = title;
        int referenceId = parcel.readInt();
        message.referenceId = referenceId;
        String topicTitle = parcel.readString();
        message.topicTitle = topicTitle;
        boolean isMarked = (parcel.readInt() == 1);
        message.isMarked = isMarked;
        // Recursive read for the referred message, consuming exactly the bytes the recursive write
        // produced at this position.
        de.jalnora.boersennews.discussion.message.Message referredMessage = read(parcel, identity);
        message.referredMessage = referredMessage;
        boolean isDeleted = (parcel.readInt() == 1);
        message.isDeleted = isDeleted;
        String imageUrl = parcel.readString();
        message.imageUrl = imageUrl;
        int messageId = parcel.readInt();
        message.id = messageId;
        String text = parcel.readString();
        message.text = text;
        boolean isAd = (parcel.readInt() == 1);
        message.isAd = isAd;
        String textSizeName = parcel.readString();
        // The stored name must match a TextSize constant exactly; Enum.valueOf throws
        // IllegalArgumentException for any other non-null string.
        message.textSize = (textSizeName == null ? null :
                Enum.valueOf(Message.TextSize.class, textSizeName));
        boolean isPinned = (parcel.readInt() == 1);
        message.isPinned = isPinned;
        boolean isLiked = (parcel.readInt() == 1);
        message.isLiked = isLiked;
        String username = parcel.readString();
        message.deletionUserName = username;
        MessageAd messageAd = MessageAd$$Parcelable.read(parcel, identity);
        message.referredAd = messageAd;
        boolean isHidden = (parcel.readInt() == 1);
        message.isHidden = isHidden;
        String relativeTime = parcel.readString();
        message.relativeTime = relativeTime;
        int topicId = parcel.readInt();
        message.topicId = topicId;
        int deletionReasonId = parcel.readInt();
        message.deletionReasonId = deletionReasonId;
        String deletionReasonText = parcel.readString();
        message.deletionReasonText = deletionReasonText;
        message.referredSurvey = Survey$$Parcelable.read(parcel, identity);
        String time = parcel.readString();
        message.time = time;
        boolean showStoreButton = (parcel.readInt() == 1);
        message.showStoreButton = showStoreButton;
        // Mirrors writeSerializable above; the cast fails if the stream holds anything other than
        // a TopicUser at this position.
        TopicUser user = (TopicUser)parcel.readSerializable();
        message.user = user;
        int votedAnswerOptionId = parcel.readInt();
        message.votedAnswerOptionId = votedAnswerOptionId;
        boolean isMuted = parcel.readInt() == 1;
        message.isMuted = isMuted;
        // Stores the finished message under the key read from the parcel, so later references to
        // that key resolve to it.
        identity.put(id, message);
        return message;
    }


    /**
     * Android calls this to rebuild the wrapper. Each call uses a fresh IdentityCollection, which
     * matches the fresh one used by writeToParcel.
     */
    public static final Parcelable.Creator<Message$$Parcelable> CREATOR = new Parcelable.Creator<Message$$Parcelable>() {


        public Message$$Parcelable createFromParcel(Parcel parcel) {
            return new Message$$Parcelable(read(parcel, new IdentityCollection()));
        }

        // Only allocates the array; its slots start as null.
        public Message$$Parcelable[] newArray(int size) {
            return new Message$$Parcelable[size];
        }
    };
}
