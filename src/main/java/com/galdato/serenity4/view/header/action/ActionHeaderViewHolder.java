/*
 * Binds an ActionHeaderItem's text and optional icon into a list row. On tap, it passes the item's
 * action id to the holder's context, which must implement OnActionHeaderClickListener, unless that
 * id is zero.
 */
package com.galdato.serenity4.view.header.action;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdato.serenity4.R;
import com.galdato.serenity4.view.list.RecyclerView;

public class ActionHeaderViewHolder extends RecyclerView.ViewHolder<ActionHeaderItem> {

    public static final int VIEW_TYPE = 90001;


    TextView textView;

    ImageView iconView;


    public ActionHeaderViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);

        textView = itemView.findViewById(R.id.text);

        iconView = itemView.findViewById(R.id.icon);
    }

    public void onItemClick(ActionHeaderItem item) {
        int actionId = item.getActionId();

        // An action id of zero marks a header that only displays, so the context is not cast or
        // called for it.
        if (actionId != 0) {
            ((OnActionHeaderClickListener) getContext()).onActionHeaderClick(actionId);
        }
    }


    @Override
    public void bind(ActionHeaderItem item) {
        // An icon id of zero skips setting the image, so the icon view keeps whatever image it
        // already had.
        if (item.getIconId() != 0) {
            iconView.setImageResource(item.getIconId());
        }

        textView.setText(item.getText());

        // The listener is replaced on every bind so that the lambda captures the item currently
        // shown in this recycled row.
        itemView.setOnClickListener(v -> {
            onItemClick(item);
        });
    }


}
