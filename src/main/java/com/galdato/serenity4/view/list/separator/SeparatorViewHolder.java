/*
 * View holder for Separator rows under a fixed view type constant; bind does nothing because a
 * Separator holds no data.
 */
package com.galdato.serenity4.view.list.separator;

import android.view.View;

import com.galdato.serenity4.view.list.RecyclerView;

public class SeparatorViewHolder extends RecyclerView.ViewHolder<Separator> {
    public static final int VIEW_TYPE = 1088;

    public SeparatorViewHolder(View view, RecyclerView.Adapter adapter) {
        super(view, adapter);
    }

    @Override
    public void bind(Separator item) {

    }
}
