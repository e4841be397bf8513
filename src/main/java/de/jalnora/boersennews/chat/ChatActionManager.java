/*
 * Sends chat actions (block, unblock, delete chat, delete message) through one shared
 * NetworkLoader, with every request flagged as user-triggered. On a successful response, the
 * handler updates local state and then calls the optional Success callback. Each handler checks
 * the status before touching caches, so a failed request leaves local state unchanged and no
 * callback is called.
 */
package de.jalnora.boersennews.chat;

import com.galdato.serenity4.model.LiveDataCache;
import com.galdato.serenity4.model.Success;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.NetworkLoader;

import de.jalnora.boersennews.chat.meta.ChatMeta;
import de.jalnora.boersennews.chat.meta.ChatMetaListLiveData;
import de.jalnora.boersennews.discussion.message.Message;
import de.jalnora.boersennews.discussion.message.actions.ActionManager;
import de.jalnora.boersennews.discussion.message.actions.DeleteAction;
import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.network.ApiResponse;
import de.jalnora.boersennews.user.list.UserListLiveData;

import java.util.EnumSet;

public class ChatActionManager implements ActionManager, DeleteAction
{
    /**
     * One loader serves every request of this instance. Success handlers are wrapped with this
     * field directly, while requests go through getLoader().
     */
    NetworkLoader loader = new NetworkLoader();

    public void blockChat(int userId, Success callback)
    {
        getLoader().loadFromNetwork(Api.boersennews.blockChat(userId),
                loader.onSuccess(response -> chatAccessChanged(response, callback)),
                EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }

    protected void chatAccessChanged(ApiResponse response, Success callback)
    {
        // The blocked user list is marked for refresh only when a callback was given. A null
        // callback skips both steps, even on success.
        if (response.getStatus().isSuccess() && callback != null)
        {
            UserListLiveData.getBlockedUserListLiveData().needsUpdate();
            callback.onSuccess();
        }
    }

    protected void chatDeleted(ChatMeta chat, ApiResponse data, Success deleteMsgCallback)
    {
        if (data.getStatus().isSuccess())
        {
            ChatMetaListLiveData.getInstance().onChatDeleted(chat);
            // Removes the cached chat stored under "chat" plus the other user's id, for example
            // "chat17" for user 17.
            LiveDataCache.getInstance().remove("chat" + chat.getOtherUser().getId());

            if (deleteMsgCallback != null)
            {
                deleteMsgCallback.onSuccess();
            }
        }
    }

    public void deleteChat(ChatMeta chat, Success deleteMsgCallback)
    {
        getLoader().loadFromNetwork(Api.boersennews.deleteChat(chat.getId()),
                loader.onSuccess(response -> chatDeleted(chat, response, deleteMsgCallback)),
                EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }

    @Override
    public void deleteMessage(Message messageToDelete, int position, Success deleteMsgCallback)
    {
        getLoader().loadFromNetwork(Api.boersennews.deleteChatMessage(messageToDelete.getId()),
                loader.onSuccess(response -> onMessageDeleted(messageToDelete, response, deleteMsgCallback)),
                EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));

    }

    public NetworkLoader getLoader()
    {
        return loader;
    }

    protected void onMessageDeleted(Message messageToDelete, ApiResponse data, Success
            deleteMsgCallback)
    {
        if (data.getStatus().isSuccess())
        {
            // The message stays wherever it is held and is only flagged as deleted, so any holder
            // of the same object sees the flag.
            messageToDelete.setDeleted(true);

            if (deleteMsgCallback != null)
            {
                deleteMsgCallback.onSuccess();
            }

        }
    }

    public void unblockChat(int userId, Success callback) {
        // Shares chatAccessChanged with blockChat, so both refresh the blocked user list on
        // success.
        getLoader().loadFromNetwork(Api.boersennews.unblockChat(userId),
                loader.onSuccess(response -> chatAccessChanged(response, callback)),
                EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }
}
