/*
 * Builds the popup menu for one chat in the chat list fragment and sends each choice back to that
 * fragment. Which of block or unblock appears depends on the chat's isBlocked flag, and delete is
 * always offered. Each action runs 200 ms later through Delayer, tied to the fragment's view
 * lifecycle owner. After a block or unblock, onChatChanged is called for that chat.
 */
package de.jalnora.boersennews.chat.meta;

import com.galdato.serenity4.app.timing.Delayer;
import com.galdato.serenity4.view.popup.PopupMenu;
import com.galdato.serenity4.view.popup.PopupMenuItem;

import de.jalnora.boersennews.R;

public class ChatMetaItemMenuHandler {

  ChatMetaListFragment fragment;

  public ChatMetaItemMenuHandler(ChatMetaListFragment fragment) {
    this.fragment = fragment;
  }

  public static ChatMetaItemMenuHandler with(ChatMetaListFragment fragment) {
    return new ChatMetaItemMenuHandler(fragment);
  }

  protected void blockUser(ChatMeta chat) {
    // getViewLifecycleOwner is called when the item is picked, so the fragment's view must exist
    // at that moment.
    Delayer.run(
        fragment.getViewLifecycleOwner(),
        () -> fragment.blockChat(chat, () -> fragment.onChatChanged(chat)),
        200L
    );
  }

  public PopupMenu createPopupMenu(ChatMeta chat) {
    PopupMenu popupMenu = new PopupMenu();
    // Exactly one of block or unblock is added, chosen by reading the field directly.
    if (!chat.isBlocked) {
      popupMenu.addItem(PopupMenuItem.with(R.drawable.popup_block_user, R.string.block_chat, (m) -> {
        blockUser(chat);
      }));
    }
    if (chat.isBlocked) {
      popupMenu.addItem(PopupMenuItem.with(R.drawable.popup_unblock_user, R.string.unblock_chat_short, (m) -> {
        unblockUser(chat);
      }));
    }
    popupMenu.addItem(PopupMenuItem.with(R.drawable.delete_circle_black, R.string.delete_chat, (m) -> {
      deleteChat(chat);
    }));
    return popupMenu;
  }


  protected void deleteChat(ChatMeta chat) {
    Delayer.run(
        fragment.getViewLifecycleOwner(),
        () -> fragment.deleteChat(chat),
        200L
    );
  }

  protected void unblockUser(ChatMeta chat) {
    Delayer.run(
        fragment.getViewLifecycleOwner(),
        () -> fragment.unblockChat(chat, () -> fragment.onChatChanged(chat)),
        200L
    );
  }


}
