/*
 * Tells the list's diffing which rows are the same message and whether their shown content
 * changed. Messages are compared by id and by a hash of their displayed fields, and other items by
 * hashCode.
 */
package de.jalnora.boersennews.discussion.message;

import com.galdato.serenity4.view.list.RecyclerView;

import java.util.Objects;

public class MessageDiff extends RecyclerView.Diff {

    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        if (oldItem instanceof Message && newItem instanceof Message) {
            Message oldMessage = (Message) oldItem;
            Message newMessage = (Message) newItem;

            // A new message flagged with changed visibility always counts as changed, so its row
            // rebinds even when the field hash matches.
            return !newMessage.hasChangedVisibility() &&
                    getHash(oldMessage) == getHash(newMessage);
        }

        return oldItem.hashCode() == newItem.hashCode();
    }

    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        if (oldItem instanceof Message && newItem instanceof Message) {
            Message oldMessage = (Message) oldItem;
            Message newMessage = (Message) newItem;

            // Identity is the message id alone, so an edited message keeps its row and only its
            // contents are compared.
            return oldMessage.getId() == newMessage.getId();
        }

        return oldItem.hashCode() == newItem.hashCode();
    }

    protected int getHash(Message message) {
        return Objects.hash(message.getUser().getName(), message.getUser().getImage(), message.getText(),
                message.getTime(), message.isInMultipleMessages(), message.isDeleted(), message.getReportMessage(),
                message.getReportResponse(), message.isPinned(), message.isEdited(), message.getReferredMessage(),
                message.getEmojiList(), message.getSelectedEmojiUnicode(), message.isHidden(), message.getReferredSurvey());
    }
}
