/*
 * Sends moderation requests for discussion comments to the server and applies their results
 * locally. Every request goes through one shared NetworkLoader with the IS_USER_TRIGGERED flag.
 * Each public method builds an Api call from the message's ids and wraps its result handler with
 * loader.onSuccess. Block, unblock, delete, undelete and report pass the response to a protected
 * on* handler, which checks the status before it changes the TopicUser or Message, posts an event
 * on the main bus and calls the optional callback. Mute, pin and unpin call their callback
 * straight away and do not look at the status.
 */
package de.jalnora.boersennews.discussion.message.actions;

import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.model.Success;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.NetworkLoader;

import de.jalnora.boersennews.discussion.message.DeletionReason;
import de.jalnora.boersennews.discussion.message.Message;
import de.jalnora.boersennews.discussion.message.MessageDeletedEvent;
import de.jalnora.boersennews.discussion.topic.Topic;
import de.jalnora.boersennews.discussion.topic.list.TopicListLiveData;
import de.jalnora.boersennews.discussion.topic.user.TopicUser;
import de.jalnora.boersennews.discussion.topic.user.TopicUserChangedEvent;
import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.network.ApiResponse;
import de.jalnora.boersennews.user.User;

import java.util.EnumSet;
import java.util.List;

public class CommentActionManager implements ActionManager, DeleteAction, UndeleteAction, PinAction, UnpinAction, BlockUserAction, MuteUserAction {

    /**
     * Package-private and shared by every request this instance sends.
     */
    NetworkLoader loader = new NetworkLoader();

    @Override
    public void blockUser(final Message message, final Success callback) {
        TopicUser user = message.getUser();
        // The user is read before the request, so the lambda later updates this same TopicUser; on
        // a successful status its write permission becomes BLOCKED.
        getLoader().loadFromNetwork(Api.boersennews.blockTopicUser(message.getTopicId(), user.getId()), loader.onSuccess(response -> onAccessChanged(user, Topic.Permission.BLOCKED, response, callback)), EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }

    @Override
    public void deleteMessage(final Message message, int reasonId, final Success callback) {
        // reasonId is sent to the server as given; the deleted flag and the event follow only a
        // successful status, in onCommentDeleted.
        getLoader().loadFromNetwork(Api.boersennews.deleteComment(message.getId(), reasonId), loader.onSuccess(response -> onCommentDeleted(message, response, callback)), EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }

    /**
     * Unlike the other requests, this uses the cacheable Api variant, and its handler is built
     * from getLoader() instead of the field; the list goes to the callback with no status check
     * here.
     */
    public void fetchDeletionReasons(final OnDeletionReasonsCallback callback) {
        getLoader().loadFromNetwork(Api.boersennewsCacheable.fetchCommentDeletionReasons(), getLoader().onSuccess(callback::onDeletionReasonsFetched), EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }

    /**
     * Every request is sent through this getter, but most success handlers are built from the
     * field directly, so a subclass that overrides it changes only which loader sends.
     */
    public NetworkLoader getLoader() {
        return this.loader;
    }

    @Override
    public void muteUser(final Message message, final Success callback) {
        // The response is ignored: no status check and no local state change, and callback must be
        // non-null because it is called unchecked.
        User user = message.getUser();
        getLoader().loadFromNetwork(Api.boersennews.muteTopicUser(message.getTopicId(), user.getId()), loader.onSuccess((ignored) -> callback.onSuccess()), EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }

    /**
     * Shared by blockUser and unblockUser; on a successful status it sets the permission, posts
     * TopicUserChangedEvent, then calls success if it is non-null. On failure nothing changes and
     * no callback fires.
     */
    protected void onAccessChanged(TopicUser user, Topic.Permission permission, ApiResponse response, Success success) {
        if (response.getStatus().isSuccess()) {
            user.setWritePermission(permission);
            EventSystem.getMainBus().post(TopicUserChangedEvent.with(user));
            if (success != null) {
                success.onSuccess();
            }
        }
    }

    /**
     * The flag is set before the event is posted, so subscribers that read the message see deleted
     * == true; callback may be null.
     */
    protected void onCommentDeleted(Message message, ApiResponse response, Success callback) {
        if (response.getStatus().isSuccess()) {
            message.setDeleted(true);
            EventSystem.getMainBus().post(MessageDeletedEvent.with(message));
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    /**
     * On a successful status it marks the shared liked-comments list as needing an update.
     */
    protected void onCommentLikeChanged(ApiResponse apiResponse) {
        if (apiResponse.getStatus().isSuccess()) {
            TopicListLiveData.getMyLikedCommentsInstance().needsUpdate();
        }
    }

    /**
     * A report changes no local state; the callback fires only for a successful status and may be
     * null.
     */
    protected void onCommentReported(ApiResponse apiResponse, Success callback) {
        if (apiResponse.getStatus().isSuccess() && callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Clears the deleted flag on success but, unlike onCommentDeleted, posts no event.
     */
    protected void onCommentUndeleted(Message message, ApiResponse apiResponse, Success callback) {
        if (apiResponse.getStatus().isSuccess()) {
            message.setDeleted(false);
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    @Override
    public void pinMessage(final Message message, final Success callback) {
        // The status is not checked, so the callback runs for any response the loader passes to
        // its success handler; callback must be non-null.
        getLoader().loadFromNetwork(Api.boersennews.pinComment(message.getId()), loader.onSuccess((ignored) -> callback.onSuccess()), EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }

    /**
     * Takes a raw comment id instead of a Message and sends the free-text reason unchanged.
     */
    public void reportComment(final int commentId, final String reason, final Success success) {
        getLoader().loadFromNetwork(Api.boersennews.reportComment(commentId, reason), loader.onSuccess((response) -> onCommentReported(response, success)), EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }

    @Override
    public void unblockUser(final Message message, final Success callback) {
        TopicUser user = message.getUser();
        // Mirrors blockUser and restores GRANTED write permission on a successful status.
        getLoader().loadFromNetwork(Api.boersennews.unblockTopicUser(message.getTopicId(), user.getId()), loader.onSuccess((response) -> onAccessChanged(user, Topic.Permission.GRANTED, response, callback)), EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }

    @Override
    public void undeleteMessage(final Message message, final Success success) {
        getLoader().loadFromNetwork(Api.boersennews.undeleteComment(message.getId()), loader.onSuccess((response) -> onCommentUndeleted(message, response, success)), EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }

    @Override
    public void unpinMessage(final Message message, final Success success) {
        getLoader().loadFromNetwork(Api.boersennews.unpinComment(message.getId()), loader.onSuccess((ignored) -> success.onSuccess()), EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }

    /**
     * Receives the parsed list from fetchDeletionReasons.
     */
    public interface OnDeletionReasonsCallback {

        void onDeletionReasonsFetched(List<DeletionReason> reasons);
    }
}
