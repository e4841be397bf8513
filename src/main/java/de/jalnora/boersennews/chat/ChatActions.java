/*
 * Chat actions on a ChatMeta. Only block and unblock take a Success callback; delete and deny take
 * none.
 */
package de.jalnora.boersennews.chat;

import com.galdato.serenity4.model.Success;

import de.jalnora.boersennews.chat.meta.ChatMeta;

public interface ChatActions
{
    void blockChat(ChatMeta chat, Success successCallback);

    void deleteChat(ChatMeta chat);

    void denyChatRequest(ChatMeta chat);

    void unblockChat(ChatMeta chat, Success successCallback);
}
