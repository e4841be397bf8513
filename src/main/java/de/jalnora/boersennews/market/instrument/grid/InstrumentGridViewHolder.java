/*
 * Shows one grid cell with the instrument's shortest name, quote and relative performance. Every
 * cell is clickable, and a tap hides the keyboard and then opens the market detail screen.
 */
package de.jalnora.boersennews.market.instrument.grid;

import android.view.View;
import android.widget.TextView;

import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.view.market.QuoteView;
import de.jalnora.boersennews.view.market.RelativePerformanceView;

public class InstrumentGridViewHolder extends RecyclerView.ViewHolder<Instrument> {
    TextView nameView;
    QuoteView quoteView;
    RelativePerformanceView performanceView;

    public InstrumentGridViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
        nameView = itemView.findViewById(R.id.name);
        quoteView = itemView.findViewById(R.id.quote);
        performanceView = itemView.findViewById(R.id.performance);
    }

    /**
     * Unlike the list row holder, there is no availability check and no fragment listener, so
     * every tap navigates.
     */
    protected void onInstrumentClick(Instrument instrument) {
        Keyboard.hide(getFragment());
        Navigator.get().openMarketDetail(getTabFragmentManager(), instrument);
    }

    @Override
    public void bind(Instrument instrument) {
        nameView.setText(instrument.getShortestName());
        quoteView.update(instrument);
        performanceView.update(instrument);
        // The lambda captures this instrument, so the listener is replaced on each bind to follow
        // the reused cell.
        itemView.setOnClickListener((v) -> onInstrumentClick(instrument));
    }
}
