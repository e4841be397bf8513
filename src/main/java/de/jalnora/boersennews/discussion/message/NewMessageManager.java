/*
 * Submits new and edited discussion comments through one shared NetworkLoader and marks each
 * request as user-triggered. sendComment encodes an optional image as Base64 and picks the reply
 * or top-level addComment call by parentId. SubmitCallback then applies the visibility flags to
 * the returned discussion before publishing it to the live data. Null or empty text sends nothing
 * in either method.
 */
package de.jalnora.boersennews.discussion.message;

import android.graphics.Bitmap;

import com.galdato.serenity4.converter.BitmapConverter;
import com.galdato.serenity4.model.Success;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.NetworkLoader;

import de.jalnora.boersennews.discussion.Discussion;
import de.jalnora.boersennews.discussion.DiscussionLiveData;
import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.network.ApiResponse;
import de.jalnora.boersennews.network.ErrorCodeMapper;

import java.util.EnumSet;

import retrofit2.Call;
import retrofit2.Response;

public class NewMessageManager {

    NetworkLoader loader = new NetworkLoader();


    protected void commentEdited(ApiResponse response, Success success) {
        // The Success callback may be null and runs only for a success status; failures are not
        // reported back.
        if (response.getStatus().isSuccess() && success != null) {
            success.onSuccess();
        }
    }

    public void editComment(int commentId, String text, Success success) {
        if (text != null && text.length() > 0) {
            getLoader().loadFromNetwork(Api.boersennews.editComment(commentId, text),
                    loader.onSuccess(response -> commentEdited(response, success)),
                    EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
        }
    }

    public NetworkLoader getLoader() {
        return loader;
    }

    public void sendComment(MessageVisibilityManager messageVisibilityManager, DiscussionLiveData liveData,
                            String text, int parentId, Bitmap image, boolean createPrivateMessage, Success success, SubmitError submitError) {
        if (text != null && text.length() > 0) {
            BitmapConverter bitmapConverter = new BitmapConverter();
            // Without an image the request still goes out, with a null image field.
            String encodedImage = image != null ? bitmapConverter.toBase64(image) : null;

            // A positive parentId sends the comment as a reply to that comment; zero or negative
            // posts it at the top level of the topic. The private flag travels as 1 or 0.
            if (parentId > 0) {
                getLoader().loadFromNetwork(
                    Api.boersennews.addComment(liveData.getTopicId(), text, parentId, encodedImage, createPrivateMessage ? 1 : 0),
                        new SubmitCallback(messageVisibilityManager, liveData, success, submitError),
                        EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
            } else {
                getLoader().loadFromNetwork(
                    Api.boersennews.addComment(liveData.getTopicId(), text, encodedImage, createPrivateMessage ? 1 : 0),
                        new SubmitCallback(messageVisibilityManager, liveData, success, submitError),
                        EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
            }
        }
    }

    static class SubmitCallback extends NetworkLoader.Callback<Discussion> {

        MessageVisibilityManager messageVisibilityManager;
        DiscussionLiveData liveData;
        Success success;
        SubmitError submitError;

        public SubmitCallback(MessageVisibilityManager messageVisibilityManager, DiscussionLiveData liveData,
                              Success success, SubmitError submitError) {
            this.messageVisibilityManager = messageVisibilityManager;
            this.liveData = liveData;
            this.success = success;
            this.submitError = submitError;
        }

        @Override
        public void onSuccess(Call call, EnumSet flags, Response response) {
            Discussion discussion = (Discussion) response.body();
            // Visibility is applied before setValue, so observers receive messages whose hidden
            // flags already match the current switches.
            if (discussion != null && discussion.getStatus().isSuccess()) {
                messageVisibilityManager.updateDiscussion(discussion);
                liveData.setValue(discussion);
                if (success != null) {
                    success.onSuccess();
                }
            } else if (discussion != null && discussion.getStatus().getErrorCode() == ErrorCodeMapper.ERROR_CUSTOM) {
                submitError.onSubmitError();
            }
        }
    }

    /**
     * Called from SubmitCallback when the server answers with the custom error code.
     */
    public interface SubmitError{
     public void onSubmitError();
    }

}
