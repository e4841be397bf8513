/*
 * Holds a nested grid list whose column count comes from a resource integer. Each bind creates a
 * fresh InstrumentGridAdapter for the same fragment and submits the grid's instruments to it.
 */
package de.jalnora.boersennews.market.instrument.grid;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;

public class InstrumentGridHolder extends RecyclerView.ViewHolder<InstrumentGrid> {
    public static final int VIEW_TYPE = 1001;

    RecyclerView recyclerView;

    public InstrumentGridHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
        recyclerView = itemView.findViewById(R.id.grid);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), getContext().getResources().getInteger(R.integer.instrument_grid_columns)));
        // Fixed size tells the inner list that adapter changes won't alter its own dimensions.
        recyclerView.setHasFixedSize(true);
    }

    @Override
    public void bind(InstrumentGrid grid) {
        // A new adapter on each bind means the inner list never diffs against a grid this holder
        // showed before.
        InstrumentGridAdapter adapter = new InstrumentGridAdapter(getFragment());
        recyclerView.setAdapter(adapter);
        adapter.submitList(grid);
    }
}
