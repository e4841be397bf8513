/*
 * Placeholder row for a message that the adapter treats as hidden; it shows nothing of the
 * message, and binding it only resets the message's changed-visibility flag to false.
 */
package de.jalnora.boersennews.discussion.message.list;

import android.view.View;
import android.widget.TextView;

import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.discussion.message.Message;

public class InvisibleMessageViewHolder extends RecyclerView.ViewHolder<Message> {
    public static final int VIEW_TYPE = 5004;

    TextView textView;

    public InvisibleMessageViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);

        textView = itemView.findViewById(R.id.text);
    }

    @Override
    public void bind(Message item) {
        item.setHasChangedVisibility(false);
    }
}
