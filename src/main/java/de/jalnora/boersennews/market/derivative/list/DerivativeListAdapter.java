/*
 * Adapter for the derivative list that gives the settings row, derivative items and the loading
 * placeholder their own view types and holders, inflating each from its own layout. Any other
 * entry, such as the Description rows the list fragment adds, is left to BaseAdapter.
 */
package de.jalnora.boersennews.market.derivative.list;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.view.adapter.BaseAdapter;
import de.jalnora.boersennews.view.adapter.BaseDiff;

public class DerivativeListAdapter extends BaseAdapter {

    public DerivativeListAdapter(Fragment fragment) {
        super(fragment, new BaseDiff());
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        if (item instanceof DerivativeListSettings) {
            return DerivativeListSettingsViewHolder.VIEW_TYPE;
        }
        if (item instanceof DerivativeItem) {
            return DerivativeItemViewHolder.VIEW_TYPE;
        }
        if (item instanceof DerivativeLoadingItem) {
            return DerivativeLoadingViewHolder.VIEW_TYPE;
        }

        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case DerivativeListSettingsViewHolder.VIEW_TYPE:
                // Inflating with the parent but with attachToRoot set to false gives the row the
                // parent's layout params and leaves attaching it to the RecyclerView.
                return new DerivativeListSettingsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.derivative_list_settings, parent, false), this);
            case DerivativeItemViewHolder.VIEW_TYPE:
                return new DerivativeItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.derivative_item, parent, false), this);
            case DerivativeLoadingViewHolder.VIEW_TYPE:
                return new DerivativeLoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.derivative_loading_cell, parent, false), this);
        }
        // Types not matched above, including those from super.getItemViewType, are built by
        // BaseAdapter.
        return super.onCreateViewHolder(parent, viewType);
    }
}
