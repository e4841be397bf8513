/*
 * Row holder for NewLine items under its own view type; bind does nothing, so the row shows only
 * its inflated layout.
 */
package de.jalnora.boersennews.discussion.message.list;

import android.view.View;

import com.galdato.serenity4.view.list.RecyclerView;

public class NewLineViewHolder extends RecyclerView.ViewHolder<NewLine> {

    public static final int VIEW_TYPE = 50031;

    public NewLineViewHolder(View view, RecyclerView.Adapter adapter) {
        super(view, adapter);
    }

    @Override
    public void bind(NewLine newLine) {

    }
}
