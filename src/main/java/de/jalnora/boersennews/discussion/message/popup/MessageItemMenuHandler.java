/*
 * Builds the long-press menu for one discussion message and runs the action behind each entry.
 * createPopupMenu works out flags from the message, the logged-in user, the ignore list and the
 * hosting fragment's type. It then adds each entry whose conditions hold, in a fixed order, and
 * each entry's lambda calls one of the protected action methods below. Those methods hand the work
 * to MessageActionFacade, the clipboard, confirmation dialogs or the DiscussionFragment itself,
 * and several open their dialog through Delayer.run after a delay. The only state is the hosting
 * fragment, given at construction.
 */
package de.jalnora.boersennews.discussion.message.popup;

import com.galdato.serenity4.app.dialog.ConfirmDialog;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.timing.Delayer;
import com.galdato.serenity4.media.clipboard.Clipboard;
import com.galdato.serenity4.model.Success;
import com.galdato.serenity4.view.popup.PopupMenu;
import com.galdato.serenity4.view.popup.PopupMenuItem;
import com.galdato.serenity4.view.toast.Toast;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.discussion.DiscussionFragment;
import de.jalnora.boersennews.discussion.message.Message;
import de.jalnora.boersennews.discussion.message.actions.MessageActionFacade;
import de.jalnora.boersennews.discussion.message.actions.ShareAction;
import de.jalnora.boersennews.discussion.message.list.MessageViewConfiguration;
import de.jalnora.boersennews.discussion.topic.Topic;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.user.UserLiveData;
import de.jalnora.boersennews.user.ignore.UserIgnoreManager;

/**
 * Should hold all the menu items which are shown on long press on a message item view.
 */
public class MessageItemMenuHandler {

    /**
     * Hosting fragment. It supplies the context for dialogs, toasts and the clipboard, and its
     * concrete type decides which entries createPopupMenu offers.
     */
    SerenityFragment fragment;


    public MessageItemMenuHandler(SerenityFragment fragment) {
        this.fragment = fragment;
    }


    /**
     * Same as the constructor, except that the parameter type only accepts a DiscussionFragment.
     */
    public static MessageItemMenuHandler with(DiscussionFragment fragment) {
        return new MessageItemMenuHandler(fragment);
    }


    /**
     * isModerator enables the pin, unpin, undelete and block entries; PopupMenuHelper passes its
     * isTopicAuthor flag here. The returned menu lists entries in the order they are added below.
     * For a deleted message only undelete and the block or unblock entry can appear, because every
     * other entry requires the message not to be deleted.
     */
    public PopupMenu createPopupMenu(Message message, boolean isModerator) {
        boolean isMyMessage = UserLiveData.getInstance().isLoggedInUser(message.getUser().getId());
        boolean isSurvey = message.isSurvey();
        // A message is replyable only when it is not deleted and its author is not on the ignore
        // list. Sharing needs the same, plus a fragment that implements ShareAction.
        boolean isReplyable = !message.isDeleted() && !UserIgnoreManager.get().isUserIgnored(message.getUser().getId());
        boolean isShareable = isReplyable && (fragment instanceof ShareAction);

        MessageViewConfiguration config;
        // The configuration differs for own messages and other users' messages, and it gates the
        // delete, undelete and block entries through isDeletable and isUserBlockable.
        if (isMyMessage) {
            config = MessageViewConfiguration.createForOwnComment();
        }
        else {
            config = MessageViewConfiguration.createForOtherUserComment();
        }

        PopupMenu popupMenu = new PopupMenu();

        // edit and reply
        if (!message.isDeleted() && isMyMessage && !isSurvey && (fragment instanceof DiscussionFragment)) {
            popupMenu.addItem(
                    PopupMenuItem.with(R.drawable.edit_black, R.string.edit_comment_short, item -> editMessage(message)));
        }
        if (isReplyable && !message.isDeleted() && (fragment instanceof DiscussionFragment)) {
            popupMenu.addItem(PopupMenuItem.with(R.drawable.reply_black,
                                                 R.string.reply_to_comment_short,
                                                 item -> replyToMessage(message)));
        }

        // share
        if (isShareable && !message.isDeleted()) {
            popupMenu.addItem(
                    PopupMenuItem.with(R.drawable.share2_black, R.string.share_comment_short,
                                       item -> shareMessage(message)));
        }

        // isPinned
        if (isModerator && !message.isPinned() && !message.isDeleted() && (fragment instanceof DiscussionFragment)) {
            // Pin and unpin test opposite values of isPinned, so at most one of the two is
            // offered.
            popupMenu.addItem(
                    PopupMenuItem.with(R.drawable.pin_black, R.string.pin_comment_short,
                                       item -> changePin(message, true)));
        }
        if (isModerator && message.isPinned() && !message.isDeleted() && (fragment instanceof DiscussionFragment)) {
            popupMenu.addItem(
                    PopupMenuItem.with(R.drawable.unpin_black, R.string.unpin_comment_short,
                                       item -> changePin(message, false)));
        }

        // copy
        if (!message.isDeleted()) {
            popupMenu.addItem(
                    PopupMenuItem.with(R.drawable.copy_black, R.string.copy_comment_short,
                                       item -> copyMessage(message)));
        }

        // moderation
        if (!message.isDeleted() && !isMyMessage) {
            // Every non-deleted message by another user gets this entry, whatever the fragment
            // type. It leads to moderateComment, which offers muting or reporting, not straight to
            // a report.
            popupMenu.addItem(
                    PopupMenuItem.with(R.drawable.report_black, R.string.moderate_comment_short,
                                       item -> moderateComment(message)));
        }

        // delete
        if ((isModerator || isMyMessage) && config.isDeletable() &&
            !message.isDeleted() && (fragment instanceof DiscussionFragment)) {
            popupMenu.addItem(
                    PopupMenuItem
                            .with(R.drawable.delete_circle_black,
                                  R.string.delete_comment_short,
                                  item -> deleteMessage(message)));
        }

        // un-delete
        if (isModerator && config.isDeletable() && message.isDeleted() && (fragment instanceof DiscussionFragment)) {
            // Delete and undelete depend on opposite values of isDeleted, so they never appear
            // together. Undelete is for moderators only, even on their own messages.
            popupMenu.addItem(
                    PopupMenuItem
                            .with(R.drawable.undelete_black,
                                  R.string.undelete_comment_short,
                                  item -> undeleteMessage(message)));
        }

        // user blocking and un-blocking
        if (isModerator && config.isUserBlockable() &&
            message.getUser().getWritePermission() == Topic.Permission.GRANTED) {
            // The block entry needs the author's write permission to be GRANTED and the unblock
            // entry needs BLOCKED, so any other permission value shows neither. Unlike most
            // entries, this pair checks neither isDeleted nor the fragment type.
            popupMenu.addItem(
                    PopupMenuItem
                            .with(R.drawable.block_user_black,
                                  R.string.block_topic_user_very_short, item -> blockUser(message)));
        }
        if (isModerator && config.isUserBlockable() &&
            message.getUser().getWritePermission() == Topic.Permission.BLOCKED) {
            popupMenu.addItem(
                    PopupMenuItem
                            .with(R.drawable.unblock_user_black,
                                  R.string.unblock_topic_user_very_short, item -> unblockUser(message)));
        }

        return popupMenu;
    }


    protected void blockUser(Message message) {
        // The confirmation dialog opens through Delayer.run after a delay of 300. The facade
        // blocks the author only after the user confirms, and the success toast runs from the
        // facade's callback.
        Delayer.run(() -> ConfirmDialog.show(fragment.getContext(),
                                             R.string.block_topic_user,
                                             R.string.block_topic_user_confirm,
                                             () -> MessageActionFacade.get().blockUser(fragment, message, () -> Toast
                                                     .success(fragment.getContext(),
                                                              R.string.block_topic_user_success))), 300);
    }


    protected void unblockUser(Message message) {
        // Works like blockUser but lifts the block, with its own title, text and success message.
        Delayer.run(() -> ConfirmDialog.show(fragment.getContext(),
                                             R.string.unblock_topic_user,
                                             R.string.unblock_topic_user_confirm,
                                             () -> MessageActionFacade.get().unblockUser(fragment, message,
                                                                                         () -> Toast.success(
                                                                                                 fragment.getContext(),
                                                                                                 R.string.unblock_topic_user_success))),
                    300);
    }


    protected void editMessage(Message message) {
        // Edit, reply and share go to the facade with a null success callback, so nothing here
        // reacts when they finish.
        MessageActionFacade.get().editMessage(fragment, message, null);
    }


    protected void replyToMessage(Message message) {
        MessageActionFacade.get().replyToMessage(fragment, message, null);
    }


    protected void copyMessage(Message message) {
        // Copies the raw message text and confirms with a toast at once; no dialog is shown.
        Clipboard.with(fragment.getContext()).copyText(message.getText());
        Toast.success(fragment.getContext(), R.string.copy_success);
    }


    protected void shareMessage(Message message) {
        MessageActionFacade.get().shareMessage(fragment, message, null);
    }


    protected void changePin(Message message, boolean isPinned) {
        // The cast holds because the pin and unpin entries are only added when the fragment is a
        // DiscussionFragment. Calling this from any other fragment throws ClassCastException, and
        // the same holds for deleteMessage and undeleteMessage.
        DiscussionFragment discFragment = (DiscussionFragment) fragment;
        Success successCallback = () -> discFragment.onMessagePinChanged(message);

        // The pinned flag is set on the local message before the request is sent. The fragment
        // hears of it through onMessagePinChanged only from the facade's success callback.
        message.setPinned(isPinned);
        if (isPinned) {
            MessageActionFacade.get().pinMessage(discFragment, message, successCallback);
        }
        else {
            MessageActionFacade.get().unpinMessage(discFragment, message, successCallback);
        }
    }


    protected void deleteMessage(Message message) {
        DiscussionFragment discussionFragment = (DiscussionFragment) fragment;
        // Deleting is not done here. After a delay of 200, bound to the fragment's view lifecycle
        // owner, the fragment's onMessageDeleteRequest takes over.
        Delayer.run(discussionFragment.getViewLifecycleOwner(),
                    () -> discussionFragment.onMessageDeleteRequest(message), 200);
    }


    protected void undeleteMessage(Message message) {
        DiscussionFragment discussionFragment = (DiscussionFragment) fragment;
        // The facade's success callback reuses onMessagePinChanged to tell the fragment the
        // message changed.
        MessageActionFacade.get().undeleteMessage(discussionFragment, message,
                                                  () -> discussionFragment.onMessagePinChanged(message));
    }


    protected void reportComment(Message message) {
        // Reached only as the second callback of the dialog in moderateComment. The confirmation
        // text replaces the %name% placeholder with the author's name. After the user confirms,
        // the report screen opens in the tab fragment manager.
        String text = fragment.getString(R.string.moderate_comment_report_confirm).replace("%name%",
                                                                                           message.getUser().getName());

        ConfirmDialog
                .show(fragment.getContext(), R.string.report_comment_short, text,
                      () -> Navigator.get().openReportComment(fragment.getTabFragmentManager(), message));
    }


    protected void moderateComment(Message message) {
        String text = fragment.getString(R.string.moderate_comment_hide_confirm).replace("%name%",
                                                                                         message.getUser().getName());

        // The dialog gets two callbacks: the first mutes the author, and the second leads to
        // reportComment, which asks once more before opening the report screen. As with blocking,
        // the dialog opens after a delay of 300.
        Delayer.run(() -> ConfirmDialog
                .show(fragment.getContext(), R.string.moderate_comment_short, text,
                      () -> muteCommentAuthor(message),
                      () -> reportComment(message)), 300);
    }


    protected void muteCommentAuthor(Message message) {
        // Muting goes through the facade, and the success toast shows only from its callback.
        MessageActionFacade.get().muteUser(fragment, message,
                                           () -> Toast.success(fragment.getContext(),
                                                               R.string.moderate_comment_hide_success));
    }
}
