package de.jalnora.boersennews.discussion.topic;

import android.os.Parcel;
import android.os.Parcelable;

import de.jalnora.boersennews.discussion.hashtag.Hashtag;
import de.jalnora.boersennews.discussion.hashtag.Hashtag$$Parcelable;
import de.jalnora.boersennews.discussion.message.Message$$Parcelable;
import de.jalnora.boersennews.discussion.message.list.MessageList$$Parcelable;
import de.jalnora.boersennews.discussion.topic.summary.TopicSummary;
import de.jalnora.boersennews.discussion.topic.summary.TopicSummary$$Parcelable;
import de.jalnora.boersennews.discussion.topic.user.TopicUser;
import de.jalnora.boersennews.market.instrument.Instrument$$Parcelable;
import de.jalnora.boersennews.user.User$$Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Generated Parcelable using Parceler. DO NOT EDIT
 */
public class Topic$$Parcelable
        implements Parcelable, ParcelWrapper<Topic> {

    public static final Creator<Topic$$Parcelable> CREATOR = new Creator<Topic$$Parcelable>() {
        @Override
        public Topic$$Parcelable createFromParcel(Parcel parcel) {
            return new Topic$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Topic$$Parcelable[] newArray(int size) {
            return new Topic$$Parcelable[size];
        }
    };
    private Topic topic$$0;

    public Topic$$Parcelable(Topic topic$$2) {
        topic$$0 = topic$$2;
    }

    public static Topic read(Parcel parcel, IdentityCollection identityCollection) {
        Topic existingTopic;
        int identity = parcel.readInt();
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            existingTopic = (Topic) identityCollection.get(identity);
        } else {
            int reservedIdentity = identityCollection.reserve();
            Topic topic = new Topic();
            identityCollection.put(reservedIdentity, topic);
            topic.creator = User$$Parcelable.read(parcel, identityCollection);
            topic.messageCount = parcel.readInt();
            topic.isMainTopic = parcel.readInt() == 1;
            topic.lastMessage = Message$$Parcelable.read(parcel, identityCollection);
            topic.instrument = Instrument$$Parcelable.read(parcel, identityCollection);
            topic.title = parcel.readString();
            topic.isPending = parcel.readInt() == 1;
            topic.referenceId = parcel.readInt();
            String accessTypeName = parcel.readString();
            topic.accessType = accessTypeName == null ? null : (Topic.AccessType) Enum.valueOf(Topic.AccessType.class, accessTypeName);
            topic.currentUser = (TopicUser) parcel.readSerializable();
            topic.pinnedCommentList = MessageList$$Parcelable.read(parcel, identityCollection);
            topic.isMarketTopic = parcel.readInt() == 1;
            topic.messageList = MessageList$$Parcelable.read(parcel, identityCollection);
            topic.createTime = parcel.readString();
            int summaryCount = parcel.readInt();
            ArrayList summaryList = summaryCount < 0 ? null : new ArrayList(summaryCount);
            for (int index = 0; index < summaryCount; index++) {
                summaryList.add(TopicSummary$$Parcelable.read(parcel, identityCollection));
            }
            topic.topicSummaryList = summaryList;
            String readPermissionName = parcel.readString();
            topic.readPermission = readPermissionName == null ? null : (Topic.Permission) Enum.valueOf(Topic.Permission.class, readPermissionName);
            int hashtagCount = parcel.readInt();
            ArrayList hashtagList = hashtagCount < 0 ? null : new ArrayList(hashtagCount);
            for (int index = 0; index < hashtagCount; index++) {
                hashtagList.add(Hashtag$$Parcelable.read(parcel, identityCollection));
            }
            topic.hashtagList = hashtagList;
            topic.topicSummary = TopicSummary$$Parcelable.read(parcel, identityCollection);
            topic.currentUserCount = parcel.readInt();
            topic.id = parcel.readInt();
            String userRoleName = parcel.readString();
            topic.userRole = userRoleName == null ? null : (Topic.UserRole) Enum.valueOf(Topic.UserRole.class, userRoleName);
            topic.isTimelineEnabled = parcel.readInt() == 1;
            String writePermissionName = parcel.readString();
            topic.writePermission = writePermissionName == null ? null : (Topic.Permission) Enum.valueOf(Topic.Permission.class, writePermissionName);
            topic.teaser = parcel.readString();
            identityCollection.put(identity, topic);
            return topic;
        }
        return existingTopic;
    }

    public static void write(Topic topic, Parcel parcel, int flags, IdentityCollection identityCollection) {
        int existingIdentity = identityCollection.getKey(topic);
        String writePermissionName = null;
        if (existingIdentity != -1) {
            parcel.writeInt(existingIdentity);
            return;
        }
        parcel.writeInt(identityCollection.put(topic));
        User$$Parcelable.write(topic.creator, parcel, flags, identityCollection);
        parcel.writeInt(topic.messageCount);
        parcel.writeInt(topic.isMainTopic ? 1 : 0);
        Message$$Parcelable.write(topic.lastMessage, parcel, flags, identityCollection);
        Instrument$$Parcelable.write(topic.instrument, parcel, flags, identityCollection);
        parcel.writeString(topic.title);
        parcel.writeInt(topic.isPending ? 1 : 0);
        parcel.writeInt(topic.referenceId);
        Topic.AccessType accessType = topic.accessType;
        parcel.writeString(accessType == null ? null : accessType.name());
        parcel.writeSerializable(topic.currentUser);
        MessageList$$Parcelable.write(topic.pinnedCommentList, parcel, flags, identityCollection);
        parcel.writeInt(topic.isMarketTopic ? 1 : 0);
        MessageList$$Parcelable.write(topic.messageList, parcel, flags, identityCollection);
        parcel.writeString(topic.createTime);
        List<TopicSummary> summaryList = topic.topicSummaryList;
        if (summaryList == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(summaryList.size());
            for (TopicSummary topicSummary : topic.topicSummaryList) {
                TopicSummary$$Parcelable.write(topicSummary, parcel, flags, identityCollection);
            }
        }
        Topic.Permission readPermission = topic.readPermission;
        parcel.writeString(readPermission == null ? null : readPermission.name());
        List<Hashtag> hashtagList = topic.hashtagList;
        if (hashtagList == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(hashtagList.size());
            for (Hashtag hashtag : topic.hashtagList) {
                Hashtag$$Parcelable.write(hashtag, parcel, flags, identityCollection);
            }
        }
        TopicSummary$$Parcelable.write(topic.topicSummary, parcel, flags, identityCollection);
        parcel.writeInt(topic.currentUserCount);
        parcel.writeInt(topic.id);
        Topic.UserRole userRole = topic.userRole;
        parcel.writeString(userRole == null ? null : userRole.name());
        parcel.writeInt(topic.isTimelineEnabled ? 1 : 0);
        Topic.Permission writePermission = topic.writePermission;
        if (writePermission != null) {
            writePermissionName = writePermission.name();
        }
        parcel.writeString(writePermissionName);
        parcel.writeString(topic.teaser);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        write(topic$$0, parcel, i, new IdentityCollection());
    }

    @Override
    public Topic getParcel() {
        return topic$$0;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
