/*
 * Decides for list diffing whether two chart rows are the same item and whether their content
 * changed. Charts count as one item when instrument id and interval match. Their content is
 * compared by a hash over quotes and previous value only, so changing only the instrument or the
 * animated flag is not a content change. Any other pair of objects falls back to hashCode for both
 * checks.
 */
package de.jalnora.boersennews.market.chart.data;

import com.galdato.serenity4.view.list.RecyclerView;

import java.util.Objects;

public class ChartDiff extends RecyclerView.Diff {

    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        boolean same = true;
        if(oldItem instanceof ChartData && newItem instanceof ChartData) {
            ChartData oldData = (ChartData) oldItem;
            ChartData newData = (ChartData) newItem;
            if(getHash(oldData) != getHash(newData)) {
                same = false;
            }
        } else if (oldItem.hashCode() != newItem.hashCode()) {
            same = false;
        }
        return same;
    }

    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        boolean same = true;

        if(oldItem instanceof ChartData && newItem instanceof ChartData) {
            ChartData oldData = (ChartData) oldItem;
            ChartData newData = (ChartData) newItem;

            if(oldData.getInstrument().getId() != newData.getInstrument().getId() || !oldData.getInterval().equals(newData.getInterval())) {
                same = false;
            }
        } else if (oldItem.hashCode() != newItem.hashCode()) {
            same = false;
        }

        return same;
    }

    /**
     * Summing quote hashes makes the result independent of quote order, so a reordered list with
     * the same quotes compares equal.
     */
    protected int getHash(ChartData chartData) {
        int hash = 0;

        for(ChartQuote quote: chartData.getQuoteList()) {
            hash += quote.hashCode();
        }

        hash += Objects.hash(chartData.getPreviousValue());

        return hash;
    }

}
