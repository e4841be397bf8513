/*
 * Holds one discussion topic as decoded from JSON by Moshi and carried between Android components
 * by Parceler, whose generated wrapper reads and writes these package-private fields directly, in
 * a fixed order. Several getters stand in for absent data: a missing access type reads as PUBLIC,
 * a missing role as GUEST, and a missing creator, current user or message list as a fresh empty
 * object. Read and write permissions fall back to a value derived from the access type. The two
 * permission and role setters report whether the effective value changed. Three nested enums carry
 * the JSON names and the display text for access type, permission and role.
 */
package de.jalnora.boersennews.discussion.topic;

import android.content.Context;

import com.galdato.serenity4.converter.StringConverter;
import com.galdato.serenity4.model.Identifiable;
import com.galdato.serenity4.model.Shareable;
import com.serjltt.moshi.adapters.FallbackOnNull;
import com.squareup.moshi.Json;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.discussion.hashtag.Hashtag;
import de.jalnora.boersennews.discussion.message.Message;
import de.jalnora.boersennews.discussion.message.list.MessageList;
import de.jalnora.boersennews.discussion.topic.summary.TopicSummary;
import de.jalnora.boersennews.discussion.topic.user.TopicUser;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.user.User;

import java.util.Objects;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Topic implements Identifiable, Shareable {

    @Json(name = "accessType")
    AccessType accessType;
    @Json(name = "created")
    String createTime;
    @Json(name = "user")
    User creator;
    TopicUser currentUser;
    /**
     * FallbackOnNull turns a JSON null into 0 for this int field, where a null would otherwise
     * fail decoding into a primitive.
     */
    @FallbackOnNull(fallbackInt = 0)
    int currentUserCount;
    @Json(name = "hashTagList")
    List<Hashtag> hashtagList;
    @FallbackOnNull(fallbackInt = 0)
    int id;
    @Json(name = "reference")
    Instrument instrument;
    boolean isMainTopic;
    boolean isMarketTopic;
    /**
     * With no explicit fallback, a JSON null here becomes the annotation's default boolean rather
     * than a decoding error.
     */
    @FallbackOnNull
    boolean isPending;
    boolean isTimelineEnabled;
    @Json(name = "latestPosting")
    Message lastMessage;
    @FallbackOnNull(fallbackInt = 0)
    @Json(name = "postingCount")
    int messageCount;
    @Json(name = "postingList")
    MessageList messageList;
    @Json(name = "pinnedPostingList")
    MessageList pinnedCommentList;
    @Json(name = "userReadPermission")
    Permission readPermission;
    @FallbackOnNull(fallbackInt = 0)
    int referenceId;
    String teaser;
    String title;
    @Json(name = "aiLatestSummary")
    TopicSummary topicSummary;
    @Json(name = "aiSummaryList")
    List<TopicSummary> topicSummaryList;
    UserRole userRole;
    @Json(name = "userWritePermission")
    Permission writePermission;

    public AccessType getAccessType() {
        if (accessType == null) {
            return AccessType.PUBLIC;
        } else {
            return accessType;
        }
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * A new User is built on every call when creator is null, so changes made to the returned
     * object are not kept on the topic.
     */
    public User getCreator() {
        if (creator == null) {
            return new User();
        } else {
            return creator;
        }
    }

    public TopicUser getCurrentUser() {
        if (currentUser == null) {
            return new TopicUser();
        } else {
            return currentUser;
        }
    }

    public int getCurrentUserCount() {
        return currentUserCount;
    }

    public List<Hashtag> getHashtagList() {
        return hashtagList;
    }

    @Override
    public int getId() {
        return id;
    }

    public Instrument getInstrument() {
        return instrument;
    }

    public Message getLastMessage() {
        return lastMessage;
    }

    public int getMessageCount() {
        return messageCount;
    }

    /**
     * As with getCreator, the empty MessageList returned for a null field is not stored, so
     * callers cannot add to it and expect the topic to change.
     */
    public MessageList getMessageList() {
        if (messageList == null) {
            return new MessageList();
        } else {
            return messageList;
        }
    }

    public MessageList getPinnedCommentList() {
        if (pinnedCommentList == null) {
            return new MessageList();
        } else {
            return pinnedCommentList;
        }
    }

    /**
     * The fallback compares the stored accessType field, not getAccessType(). A null
     * readPermission with a null accessType therefore yields DENIED, while PUBLIC yields GRANTED.
     */
    public Permission getReadPermission() {
        if (readPermission == null) {
            if (accessType == AccessType.PUBLIC) {
                return Permission.GRANTED;
            } else {
                return Permission.DENIED;
            }
        }
        return readPermission;
    }

    public int getReferenceId() {
        return referenceId;
    }

    @Override
    public String getShareMessage(Context context) {
        // The type segment of the link depends on whether the topic refers to an instrument. The
        // template's %type%, %title%, %topicId% and %tracking% placeholders are then replaced
        // literally, with the title slugged and the campaign fixed to "Diskussion".
        final String webType = context.getString(hasInstrumentReference() ? R.string.web_type_instrument_topic : R.string.web_type_user_topic);
        return context.getString(R.string.topic_share_message)
                .replace("%type%", webType)
                .replace("%title%", StringConverter.get().toSlug(title, true))
                .replace("%topicId%", String.valueOf(id))
                .replace("%tracking%", context.getString(R.string.link_tracking_pattern).replace("%campaign%", "Diskussion"));
    }

    public String getTeaser() {
        return teaser;
    }

    public String getTitle() {
        // Main topics show their title in upper case, using the default locale. Other topics
        // return the stored title unchanged.
        return isMainTopic() ? title.toUpperCase() : title;
    }

    public TopicSummary getTopicSummary() {
        return topicSummary;
    }

    public List<TopicSummary> getTopicSummaryList() {
        return topicSummaryList;
    }

    public UserRole getUserRole() {
        if (userRole == null) {
            return UserRole.GUEST;
        } else {
            return userRole;
        }
    }

    public Permission getWritePermission() {
        if (writePermission == null) {
            if (accessType == AccessType.PUBLIC) {
                return Permission.GRANTED;
            } else {
                return Permission.DENIED;
            }
        }
        return writePermission;
    }

    public boolean hasInstrumentReference() {
        return instrument != null;
    }

    public boolean hasMessages() {
        // Each call to getMessageList() may return a new empty MessageList when the field is null.
        // The null check on getList() guards that path.
        return getMessageList().getList() != null && getMessageList().getList().size() > 0;
    }

    public boolean hasPinnedComments() {
        return getPinnedCommentList().getList().size() > 0;
    }

    public boolean hasRelevantLastMessageTime() {
        return lastMessage != null ? lastMessage.hasRelevantTime() : false;
    }

    public boolean hasTeaser() {
        // The comparison uses the raw title field, not getTitle(), so the upper-casing applied to
        // main topics does not affect it.
        return teaser != null && teaser.length() > 0 && !teaser.equals(title);
    }

    public boolean hasTopicSummary() {
        // A summary counts only if it exists and its text is non-null and non-empty.
        return topicSummary != null && topicSummary.getText() != null && topicSummary.getText().length() > 0;
    }

    @Override
    public int hashCode() {
        // The hash covers the raw fields, not the defaulted getter values. Teaser and
        // pinnedCommentList are not part of it.
        return Objects.hash(id, title, createTime, accessType, messageList, messageCount, currentUserCount, creator, currentUser, lastMessage, instrument, referenceId, readPermission, writePermission, userRole, isMainTopic, isMarketTopic, isPending, hashtagList, isTimelineEnabled, topicSummary, topicSummaryList);
    }

    public boolean isCreatedByUser() {
        // This is the exact complement of hasInstrumentReference(): a topic without an instrument
        // counts as created by a user.
        return instrument == null;
    }

    public boolean isMainTopic() {
        return isMainTopic;
    }

    public boolean isMarketTopic() {
        return isMarketTopic;
    }

    public boolean isPending() {
        return isPending;
    }

    public boolean isTimelineEnabled() {
        return isTimelineEnabled;
    }

    public boolean isTopicModeratorLoggedIn() {
        // Because getUserRole() maps null to GUEST, a topic with no role never counts as having a
        // moderator logged in.
        return getUserRole() == UserRole.ADMIN;
    }

    public void setAccessType(AccessType accessType) {
        this.accessType = accessType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreator(User creator) {
        this.creator = creator;
    }

    public void setCurrentUser(TopicUser currentUser) {
        this.currentUser = currentUser;
    }

    public void setCurrentUserCount(int currentUserCount) {
        this.currentUserCount = currentUserCount;
    }

    public void setHashtagList(List<Hashtag> hashtagList) {
        this.hashtagList = hashtagList;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInstrument(Instrument instrument) {
        this.instrument = instrument;
    }

    public void setLastMessage(Message lastMessage) {
        this.lastMessage = lastMessage;
    }

    public void setMainTopic(boolean mainTopic) {
        isMainTopic = mainTopic;
    }

    public void setMarketTopic(boolean marketTopic) {
        isMarketTopic = marketTopic;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public void setMessageList(MessageList messageList) {
        this.messageList = messageList;
    }

    public void setPending(boolean pending) {
        isPending = pending;
    }

    public void setPinnedCommentList(MessageList pinnedCommentList) {
        this.pinnedCommentList = pinnedCommentList;
    }

    public void setReferenceId(int referenceId) {
        this.referenceId = referenceId;
    }

    public void setTeaser(String teaser) {
        this.teaser = teaser;
    }

    public void setTimelineEnabled(boolean isTimelineEnabled) {
        this.isTimelineEnabled = isTimelineEnabled;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicSummary(TopicSummary topicSummary) {
        this.topicSummary = topicSummary;
    }

    public void setTopicSummaryList(List<TopicSummary> topicSummaryList) {
        this.topicSummaryList = topicSummaryList;
    }

    /**
     * The change check compares against the effective permission, not the raw field. For example,
     * with accessType PUBLIC and readPermission null, setting GRANTED stores GRANTED but returns
     * false, because getReadPermission() already reported GRANTED.
     */
    public boolean setUserAccess(Permission readPermission) {
        boolean hasChanged = getReadPermission() != readPermission;
        this.readPermission = readPermission;
        return hasChanged;
    }

    /**
     * As with setUserAccess, a null role reads as GUEST, so setting GUEST on a topic with no role
     * stores it but returns false.
     */
    public boolean setUserRole(UserRole userRole) {
        boolean hasChanged = getUserRole() != userRole;
        this.userRole = userRole;
        return hasChanged;
    }

    public enum AccessType {
        @Json(name = "public")
        PUBLIC,
        @Json(name = "private")
        PRIVATE,
        @Json(name = "readOnly")
        READ_ONLY;

        /**
         * Any value not matched falls to the public texts. This is reached only by PUBLIC here,
         * but it would also catch any constant added later.
         */
        public String getDescription(Context context) {
            switch (this) {
                case PRIVATE:
                    return context.getString(R.string.private_topic_description);
                case READ_ONLY:
                    return context.getString(R.string.read_only_topic_description);
                default:
                    return context.getString(R.string.public_topic_description);
            }
        }

        public String getLongTitle(Context context) {
            switch (this) {
                case PRIVATE:
                    return context.getString(R.string.private_topic_long);
                case READ_ONLY:
                    return context.getString(R.string.read_only_topic_long);
                default:
                    return context.getString(R.string.public_topic_long);
            }
        }

        @Override
        public String toString() {
            switch (this) {
                case PRIVATE:
                    return "private";
                case READ_ONLY:
                    return "readOnly";
                default:
                    return "public";
            }
        }
    }

    public enum Permission {
        DENIED,
        @Json(name = "requested")
        REQUESTED,
        @Json(name = "accepted")
        GRANTED,
        @Json(name = "blocked")
        BLOCKED;

        @Override
        public String toString() {
            // These strings differ from the JSON names in places. GRANTED prints as "granted", but
            // it is "accepted" on the wire, so toString output must not be sent back as a JSON
            // value.
            switch (this) {
                case REQUESTED:
                    return "requested";
                case GRANTED:
                    return "granted";
                case BLOCKED:
                    return "blocked";
                default:
                    return "denied";
            }
        }
    }

    public enum UserRole {
        @Json(name = "guest")
        GUEST,
        @Json(name = "admin")
        ADMIN;

        @Override
        public String toString() {
            // Any value other than GUEST prints as "admin".
            return this == GUEST ? "guest" : "admin";
        }
    }
}
