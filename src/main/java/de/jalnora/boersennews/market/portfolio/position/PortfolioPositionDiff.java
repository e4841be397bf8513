/*
 * Tells the list which portfolio rows stand for the same entry and whether their shown content
 * changed, so only changed rows are rebound. Two positions are the same item when their ids match.
 * Their contents are equal when a hash of the values the row displays matches. Any pair that is
 * not two positions falls back to comparing hashCode for both checks.
 */
package de.jalnora.boersennews.market.portfolio.position;

import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.market.instrument.Instrument;

import java.util.Objects;

/**
 * Class which takes care of changes in the current visible portfolio asset list.
 */
public class PortfolioPositionDiff extends RecyclerView.Diff {

    @Override
    public boolean areContentsTheSame(final Object oldItem, final Object newItem) {
        if (oldItem instanceof PortfolioPosition && newItem instanceof PortfolioPosition) {
            final PortfolioPosition oldPosition = (PortfolioPosition) oldItem;
            final PortfolioPosition newPosition = (PortfolioPosition) newItem;
            // Only displayed values take part, so a change in any other instrument field does not
            // count as a content change.
            return getPositionHash(oldPosition) == getPositionHash(newPosition);
        } else {
            return oldItem.hashCode() == newItem.hashCode();
        }
    }

    @Override
    public boolean areItemsTheSame(final Object oldItem, final Object newItem) {
        if (oldItem instanceof PortfolioPosition && newItem instanceof PortfolioPosition) {
            return ((PortfolioPosition) oldItem).getId() == ((PortfolioPosition) newItem).getId();
        } else {
            return oldItem.hashCode() == newItem.hashCode();
        }
    }

    /**
     * Hashes the name, current quote, count, quote value, both performance figures, market place
     * id and quote time. The instrument, its quote and its market place must be non-null, since
     * each is dereferenced here.
     */
    protected int getPositionHash(final PortfolioPosition position) {
        final Instrument instrument = position.getInstrument();
        return Objects.hash(
                instrument.getShortestName(),
                instrument.getQuote().getActQuote(),
                position.getCount(),
                position.getMixedQuote(),
                position.getAbsolutePerformance(),
                position.getRelativePerformance(),
                instrument.getQuote().getMarketPlace().getId(),
                instrument.getQuote().getActDatetime()
        );
    }
}
