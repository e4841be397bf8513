package de.jalnora.boersennews.market.instrument.grid;

import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.market.instrument.Instrument;

import java.util.Objects;

/**
 * Diff for lists that hold grids. Grids match by key; other items match only by hashCode.
 */
public class InstrumentGridDiff extends RecyclerView.Diff {
    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        if (oldItem instanceof InstrumentGrid && newItem instanceof InstrumentGrid) {
            return getHashCode((InstrumentGrid) oldItem) == getHashCode((InstrumentGrid) newItem);
        } else {
            return oldItem.hashCode() == newItem.hashCode();
        }
    }

    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        if (oldItem instanceof InstrumentGrid && newItem instanceof InstrumentGrid) {
             // Null keys are compared safely.
             return Objects.equals(((InstrumentGrid) newItem).getKey(), ((InstrumentGrid) oldItem).getKey());
        } else {
            return oldItem.hashCode() == newItem.hashCode();
        }
    }

    /**
     * Combines the key with each cell's name, price and 1-day performance. Each cell is weighted
     * by its index plus one, so every cell contributes. With three cells the hash is keyHash +
     * h0*1 + h1*2 + h2*3. Throws if a quote is null.
     */
    protected int getHashCode(InstrumentGrid grid) {
        int hash = Objects.hash(grid.getKey());

        for (int i = 0 ; i < grid.size() ; i++) {
            Instrument instrument = grid.get(i);
            hash += Objects.hash(instrument.getShortestName(), instrument.getQuote().getActQuote(), instrument.getQuote().getPerformanceRelative1d()) * (i + 1);
        }

        return hash;
    }
}
