/*
 * Tells the RecyclerView differ how to match list items: two charts are the same item when their
 * instrument ids and interval codes match, and have the same contents when getHash agrees. Any
 * other pair of objects is compared by hashCode.
 */
package de.jalnora.boersennews.market.chart;

import com.galdato.serenity4.view.list.RecyclerView;

import java.util.Objects;

public class ChartDiff extends RecyclerView.Diff {

    @Override
    public boolean areContentsTheSame(Object a, Object b) {
        if (a instanceof Chart && b instanceof Chart) {
            Chart ca = (Chart) a;
            Chart  cb = (Chart) b;
            return getHash(ca) == getHash(cb);

        }

        return a.hashCode() == b.hashCode();
    }

    @Override
    public boolean areItemsTheSame(Object a, Object b) {
        if (a instanceof Chart && b instanceof Chart) {
            Chart ca = (Chart) a;
            Chart  cb = (Chart) b;
            return ca.getInstrument().getId() == cb.getInstrument().getId() &&
                    ca.getInterval().equals(cb.getInterval());

        }

        return a.hashCode() == b.hashCode();
    }

    /**
     * Sums the quote hashes, so quote order does not change the result, then adds the hash of the
     * previous value; overflow simply wraps.
     */
    protected int getHash(Chart chart) {
        int hash = 0;
        for (ChartQuote quote : chart.getQuoteList()) {
            hash += quote.hashCode();
        }
        hash += Objects.hash(chart.getPreviousValue());
        return hash;
    }

}
