/*
 * View holder for empty-space rows. It binds nothing, and VIEW_TYPE gives these rows a fixed type
 * id.
 */
package com.galdato.serenity4.view.space;

import android.view.View;

import com.galdato.serenity4.view.list.RecyclerView;

public class SpaceViewHolder extends RecyclerView.ViewHolder<Space> {
    public static final int VIEW_TYPE = 9990;

    public SpaceViewHolder(View view, RecyclerView.Adapter adapter) {
        super(view, adapter);
    }

    @Override
    public void bind(Space dummy) {}
}
