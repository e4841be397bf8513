/*
 * Binds one chat to a list row: the other user's name and photo, the time of the last message, and
 * either the last message text or a request notice for a chat not yet approved. Each row shows one
 * status icon, chosen by updateIcons in this order: blocked, unread, not yet read by the other
 * user, read. A click opens an approved chat, or asks the user to accept a request; denial goes to
 * the hosting fragment as a ChatActions call. A long press hands the row to the fragment's
 * long-click listener.
 */
package de.jalnora.boersennews.chat.meta;

import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.galdato.serenity4.app.dialog.ConfirmDialog;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.converter.TimeParser;
import com.galdato.serenity4.view.list.RecyclerView;
import com.galdato.serenity4.view.toast.Toast;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.chat.ChatActions;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.user.UserPhotoView;

import es.dmoral.toasty.Toasty;

public class ChatMetaViewHolder extends RecyclerView.ViewHolder<ChatMeta> {

    /**
     * The view type id that identifies this row kind to the adapter.
     */
    public static final int VIEW_TYPE = 5001;
    View circleIcon;
    View readIcon;
    View sentIcon;
    View blockedIcon;
    TextView lastMessageTextView;
    TextView lastMessageTimeView;
    UserPhotoView photoView;
    TextView usernameView;
    /**
     * The item from the last bind; updateIcons reads it.
     */
    ChatMeta chatMeta;

    public ChatMetaViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
        usernameView = itemView.findViewById(R.id.username);
        photoView = itemView.findViewById(R.id.photo);
        lastMessageTimeView = itemView.findViewById(R.id.last_message_time);
        lastMessageTextView = itemView.findViewById(R.id.last_message_text);
        blockedIcon = itemView.findViewById(R.id.block_icon);
        sentIcon = itemView.findViewById(R.id.check_icon);
        readIcon = itemView.findViewById(R.id.double_check_icon);
        circleIcon = itemView.findViewById(R.id.circle_icon);
    }

    @Override
    public void bind(ChatMeta item) {
        chatMeta = item;
        usernameView.setText(item.getOtherUser().getName());
        photoView.update(item.getOtherUser(), getFragment());
        // The stored message time is parsed into a date-time first, then formatted for display.
        lastMessageTimeView.setText(TimeConverter.get().timeYesterdayWeekdayDate(getContext(), TimeParser.get().dateTime(item.getLastMessage().getTime())));
        // An unapproved chat shows a fixed notice in italics instead of the message. Both branches
        // set the typeface, because rows are recycled and must not keep the other style.
        if (!item.isApproved()) {
            lastMessageTextView.setText(R.string.chat_request_message);
            lastMessageTextView.setTypeface(null, Typeface.ITALIC);
        }       else {
            // The message text is rendered as HTML.
            lastMessageTextView.setText(Html.fromHtml(item.getLastMessage().getText()));
            lastMessageTextView.setTypeface(null, Typeface.NORMAL);
        }

        // Must run after chatMeta has been set above.
        updateIcons();
        // The listeners are set again on each bind, so they act on the item currently shown in the
        // row.
        circleIcon.setOnClickListener(v -> Toasty.success(getContext(), getString(R.string.new_unread_messages), android.widget.Toast.LENGTH_LONG, false).show());
        readIcon.setOnClickListener(v -> Toasty.success(getContext(), getString(R.string.message_was_read), android.widget.Toast.LENGTH_LONG, false).show());
        sentIcon.setOnClickListener(v -> Toast.normal(getContext(), R.string.message_was_sent));
        blockedIcon.setOnClickListener(v -> Toast.normal(getContext(), R.string.blocked_chat));
        itemView.setOnClickListener(v -> onItemClick(item));
        itemView.setOnLongClickListener(v -> onItemLongClick(item));
    }

    protected void onItemClick(ChatMeta item) {
        // Example: an unapproved chat opens the accept dialog, while an approved one opens
        // directly.
        if (!item.isApproved()) {
            requestChatApproval(item);
        } else {
            openChat(item);
        }
    }

    protected void requestChatApproval(ChatMeta item) {
        // Puts the other user's name in place of the %name% placeholder.
        String text = getString(R.string.chat_request_message_with_name).replace("%name%", item.getOtherUser().getName());
        // Confirming opens the chat; the second action denies the request through the fragment.
        ConfirmDialog.show(getContext(), R.string.chat_request, text, () -> openChat(item), () -> denyChatRequest(item));
    }

    protected void openChat(ChatMeta item) {
        Navigator.get().openChat(getTabFragmentManager(), item.getOtherUser().getId(), getFragment());
    }

    protected boolean onItemLongClick(ChatMeta item) {
        // The hosting fragment must implement OnChatMetaItemLongClickListener for the cast below.
        // Returning true consumes the long press.
        Keyboard.hide(getFragment());
        ((OnChatMetaItemLongClickListener) getFragment()).onChatMetaItemLongClick(itemView, item);
        return true;
    }

    protected void denyChatRequest(ChatMeta item) {
        // A fragment that does not implement ChatActions simply gets no denial.
        if (getFragment() instanceof ChatActions) {
            ((ChatActions) getFragment()).denyChatRequest(item);
        }
    }

    protected void updateIcons() {
        // Example: a blocked chat with unread messages shows only the blocked icon, because the
        // blocked check comes first.
        if (chatMeta.isBlocked()) {
            showBlockedChatIcon();
        } else if (!chatMeta.isRead()) {
            showNewMessageIcon();
        } else if (!chatMeta.isReadByOther()) {
            showSentMessageIcon();
        } else {
            showReadMessageIcon();
        }
    }

    /**
     * Each show method hides the other three icons, so exactly one icon is visible.
     */
    protected void showNewMessageIcon() {
        sentIcon.setVisibility(View.GONE);
        readIcon.setVisibility(View.GONE);
        blockedIcon.setVisibility(View.GONE);
        circleIcon.setVisibility(View.VISIBLE);
    }

    protected void showSentMessageIcon() {
        readIcon.setVisibility(View.GONE);
        circleIcon.setVisibility(View.GONE);
        blockedIcon.setVisibility(View.GONE);
        sentIcon.setVisibility(View.VISIBLE);
    }

    protected void showReadMessageIcon() {
        circleIcon.setVisibility(View.GONE);
        sentIcon.setVisibility(View.GONE);
        blockedIcon.setVisibility(View.GONE);
        readIcon.setVisibility(View.VISIBLE);
    }

    protected void showBlockedChatIcon() {
        sentIcon.setVisibility(View.GONE);
        readIcon.setVisibility(View.GONE);
        circleIcon.setVisibility(View.GONE);
        blockedIcon.setVisibility(View.VISIBLE);
    }
}
