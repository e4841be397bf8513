/*
 * A user as seen inside one topic: it extends User with the user's read and write permission for
 * the topic, a role, the topic id and three notification flags. The fields are filled from JSON
 * through Moshi, where @Json maps each differing JSON key onto its field. hashCode combines the
 * User hash with the permissions, role and flags. topicId is not part of that hash, so entries
 * that differ only in topicId hash the same.
 */
package de.jalnora.boersennews.discussion.topic.user;

import com.squareup.moshi.Json;

import de.jalnora.boersennews.discussion.topic.Topic.Permission;
import de.jalnora.boersennews.user.User;

import java.util.Objects;

public class TopicUser extends User {
    /**
     * Moshi reads the JSON strings "admin" and "guest" into these constants, and writes them back
     * the same way.
     */
    public enum Role {
        @Json(name = "admin")
        ADMIN,
        @Json(name = "guest")
        GUEST
    }

    /**
     * The JSON key "userReadPermission" is stored here; the write permission below works the same
     * way with "userWritePermission".
     */
    @Json(name = "userReadPermission")
    Permission readPermission;
    @Json(name = "userWritePermission")
    Permission writePermission;
    Role role;
    int topicId;
    /**
     * The JSON key isPushNotificationEnabled lands in this field even though the Java name
     * differs; renaming the field keeps the mapping only while the annotation stays.
     */
    @Json(name = "isPushNotificationEnabled")
    boolean isAccessRequestNotificationEnabled;
    @Json(name = "isReplyCommentPushEnabled")
    boolean isReplyNotificationEnabled;
    @Json(name = "isReferredUserPushEnabled")
    boolean isReferralNotificationEnabled;

    public Permission getReadPermission() {
        return readPermission;
    }

    public Role getRole() {
        return role;
    }

    public int getTopicId() {
        return topicId;
    }

    public Permission getWritePermission() {
        return writePermission;
    }

    /**
     * The User hash is folded in first, so two entries with equal topic fields but different base
     * user data still hash differently.
     */
    @Override
    public int hashCode() {
        return Objects.hash(
            super.hashCode(),
            readPermission,
            writePermission,
            role,
            isAccessRequestNotificationEnabled,
            isReplyNotificationEnabled,
            isReferralNotificationEnabled);
    }

    public boolean isAccessRequestNotificationEnabled() {
        return isAccessRequestNotificationEnabled;
    }

    public boolean isReferralNotificationEnabled() {
        return isReferralNotificationEnabled;
    }

    public boolean isReplyNotificationEnabled() {
        return isReplyNotificationEnabled;
    }

    public void setAccessRequestNotificationEnabled(boolean isAccessRequestNotificationEnabled) {
        this.isAccessRequestNotificationEnabled = isAccessRequestNotificationEnabled;
    }

    public void setReadPermission(Permission readPermission) {
        this.readPermission = readPermission;
    }

    public void setReferralNotificationEnabled(boolean isReferralNotificationEnabled) {
        this.isReferralNotificationEnabled = isReferralNotificationEnabled;
    }

    public void setReplyNotificationEnabled(boolean isReplyNotificationEnabled) {
        this.isReplyNotificationEnabled = isReplyNotificationEnabled;
    }

    public void setRole(Role role) {
        this.role = role;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setWritePermission(Permission writePermission) {
        this.writePermission = writePermission;
    }
}
