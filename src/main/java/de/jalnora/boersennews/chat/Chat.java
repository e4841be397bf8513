/*
 * Response model for one chat: the conversation metadata, mapped from the JSON field
 * "conversation", plus its message list. The getters never return null.
 */
package de.jalnora.boersennews.chat;

import com.squareup.moshi.Json;

import de.jalnora.boersennews.chat.meta.ChatMeta;
import de.jalnora.boersennews.discussion.message.list.MessageList;
import de.jalnora.boersennews.network.ApiResponse;

import java.util.Objects;

public class Chat extends ApiResponse
{
    @Json(name = "conversation")
    ChatMeta meta;
    MessageList messageList;

    public MessageList getMessageList()
    {
        // A missing list yields a fresh empty MessageList that is not stored, so changes made to
        // it are lost.
        if (messageList == null)
        {
            return new MessageList();
        }

        return messageList;
    }

    public ChatMeta getMeta()
    {
        if (meta == null)
        {
            return new ChatMeta();
        }

        return meta;
    }

    public boolean hasMessages()
    {
        // Also false when the MessageList exists but its inner list is null or empty.
        return getMessageList().getList() != null && getMessageList().getList().size() > 0;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(messageList, messageList);
    }

    public void setMessageList(MessageList messageList)
    {
        this.messageList = messageList;
    }

    public void setMeta(ChatMeta meta)
    {
        this.meta = meta;
    }
}
