/*
 * Adapter for the cells inside an instrument grid. It inflates instrument_grid_view for every view
 * type and compares items with InstrumentDiff.
 */
package de.jalnora.boersennews.market.instrument.grid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.instrument.InstrumentDiff;

public class InstrumentGridAdapter extends RecyclerView.Adapter {
    public InstrumentGridAdapter(Fragment fragment) {
        super(fragment, new InstrumentDiff());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, because the list adds the cell itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.instrument_grid_view, parent, false);
        return new InstrumentGridViewHolder(view, this);
    }
}
