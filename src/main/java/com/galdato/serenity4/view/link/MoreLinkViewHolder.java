/*
 * Binds a MoreLink into a list row by putting the item's listener on the whole row view; the row's
 * contents come from its layout.
 */
package com.galdato.serenity4.view.link;

import android.view.View;

import com.galdato.serenity4.view.list.RecyclerView;

public class MoreLinkViewHolder extends RecyclerView.ViewHolder<MoreLink> {
    public static final int VIEW_TYPE = 1099;

    public MoreLinkViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public void bind(MoreLink link) {
        itemView.setOnClickListener(link.getOnClickListener());
    }
}
