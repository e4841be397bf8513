/*
 * View holder for the separator row placed before the disabled chips. The layout is static, so
 * bind has nothing to set.
 */
package de.jalnora.boersennews.navigation.chip.sort;

import android.view.View;

import com.galdato.serenity4.view.list.RecyclerView;

public class ChipSortSeparatorViewHolder extends RecyclerView.ViewHolder<ChipSortSeparator> {
    public static final int VIEW_TYPE = 100011;

    public ChipSortSeparatorViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public void bind(ChipSortSeparator description) {

    }
}
