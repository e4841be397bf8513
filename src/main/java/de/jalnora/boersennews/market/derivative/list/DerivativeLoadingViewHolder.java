/*
 * View holder for the loading row of the derivative list; it binds nothing because its item
 * carries no data.
 */
package de.jalnora.boersennews.market.derivative.list;

import android.view.View;

import com.galdato.serenity4.view.list.RecyclerView;

public class DerivativeLoadingViewHolder extends RecyclerView.ViewHolder<DerivativeLoadingItem> {

    public static final int VIEW_TYPE = 50109;

    public DerivativeLoadingViewHolder(View view, RecyclerView.Adapter adapter) {
        super(view, adapter);
    }

    @Override
    public void bind(DerivativeLoadingItem item) {
        // no op
    }
}
