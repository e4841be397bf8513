/*
 * Sends user-triggered comment actions (delete, undelete, rate, report) to the server API through
 * one shared NetworkLoader and reports success through an optional callback. Each public action
 * builds its request and passes it to the loader with the IS_USER_TRIGGERED flag. The loader
 * routes the response to the matching handler. Handlers call the callback only when the response
 * status is successful and the callback is non-null. Delete and undelete also set the local
 * Message's deleted flag. Callers that want loading feedback attach it to getLoader() before
 * starting an action.
 */
package de.jalnora.boersennews.discussion.message;

import com.galdato.serenity4.model.Success;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.NetworkLoader;

import de.jalnora.boersennews.discussion.message.rating.MessageRating;
import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.network.ApiResponse;

import java.util.EnumSet;

public class MessageActionManager {

    /**
     * One loader serves every action of this instance, so anything attached to it sees all of
     * them.
     */
    NetworkLoader loader = new NetworkLoader();

    /**
     * Sends the comment id together with the reason's id. On a successful status the comment is
     * marked deleted locally before the callback runs.
     */
    public void deleteComment(Message comment, DeletionReason reason, Success success) {

        getLoader().loadFromNetwork(Api.boersennews.deleteComment(comment.getId(), reason.getId()), loader.onSuccess(response -> {
            onCommentDeleted(comment, response, success);
        }), EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }

    /**
     * Exposed so callers can attach load handling, such as a progress dialog, before an action
     * starts.
     */
    public NetworkLoader getLoader() {
        return loader;
    }

    /**
     * A failed status leaves the comment unchanged and skips the callback.
     */
    protected void onCommentDeleted(Message comment, ApiResponse response, Success success) {
        if (response.getStatus().isSuccess()) {

            // comment was deleted on server

            comment.setDeleted(true);

            // call callback
            if (success != null) {
                success.onSuccess();
            }
        }
    }

    protected void onCommentRated(ApiResponse response, Success success) {

        if (response.getStatus().isSuccess()) {
            // call callback
            if (success != null) {
                success.onSuccess();
            }
        }
    }

    protected void onCommentReported(ApiResponse response, Success success) {

        if (response.getStatus().isSuccess()) {
            // call callback
            if (success != null) {
                success.onSuccess();
            }
        }
    }

    /**
     * Mirrors onCommentDeleted: a successful status clears the deleted flag before the callback
     * runs.
     */
    protected void onCommentUndeleted(Message comment, ApiResponse response, Success success) {
        if (response.getStatus().isSuccess()) {

            // comment was undeleted on server
            comment.setDeleted(false);

            // call callback
            if (success != null) {
                success.onSuccess();
            }
        }
    }

    /**
     * The rating is sent as the string from Rating.toString; for example GOOD_ANALYSIS goes out as
     * "analysis".
     */
    public void rateComment(Message comment, MessageRating.Rating rating, Success success) {

        getLoader().loadFromNetwork(Api.boersennews.likeComment(comment.getId(), rating.toString()), loader.onSuccess(response -> {
            onCommentRated(response, success);
        }), EnumSet.of(Loader.Flag.IS_USER_TRIGGERED

        ));
    }

    /**
     * Takes only the id and the free-text reason. No local Message state changes on success.
     */
    public void reportComment(int commentId, String reason, Success success) {

        getLoader().loadFromNetwork(Api.boersennews.reportComment(commentId, reason), loader.onSuccess(response -> {
            onCommentReported(response, success);
        }), EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }

    public void undeleteComment(Message comment, Success success) {

        getLoader().loadFromNetwork(Api.boersennews.undeleteComment(comment.getId()), loader.onSuccess(response -> {
            onCommentUndeleted(comment, response, success);
        }), EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }
}
