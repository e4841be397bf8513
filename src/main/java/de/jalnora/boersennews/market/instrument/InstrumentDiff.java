/*
 * Tells a list adapter whether two entries are the same item and whether their shown content
 * changed. areItemsTheSame matches Instruments by id and anything else by hashCode.
 * areContentsTheSame runs type branches in a fixed order and, for the first branch both objects
 * match, compares a hash of the values that kind of row shows. Objects matching no branch fall
 * back to comparing hashCode.
 */
package de.jalnora.boersennews.market.instrument;

import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.market.bond.Bond;
import de.jalnora.boersennews.market.statebond.StateBond;
import de.jalnora.boersennews.market.watchlist.WatchlistItem;

import java.util.Objects;

public class InstrumentDiff extends RecyclerView.Diff {
    @Override
    public boolean areContentsTheSame(final Object first, final Object second) {
        // Branch order matters: an object that fits several of the checked types is compared by
        // the earliest branch both match, so moving a branch changes which fields decide. Content
        // counts as unchanged whenever the two hashes are equal.
        if (first instanceof StateBond && second instanceof StateBond) {
            // State bonds compare name, maturity yield and its time, currency, sales volume, and
            // the quote's current value, daily relative change and quality.
            return Objects.hash(
                    ((StateBond) first).getShortestName(),
                    ((StateBond) first).getMaturityYield(),
                    ((StateBond) first).getCurrency(),
                    ((StateBond) first).getMaturityYieldTime(),
                    ((StateBond) first).getSalesVolume(),
                    ((StateBond) first).getQuote().getActQuote(),
                    ((StateBond) first).getQuote().getPerformanceRelative1d(),
                    ((StateBond) first).getQuote().getQuality()
            ) == Objects.hash(
                    ((StateBond) second).getShortestName(),
                    ((StateBond) second).getMaturityYield(),
                    ((StateBond) second).getCurrency(),
                    ((StateBond) second).getMaturityYieldTime(),
                    ((StateBond) second).getSalesVolume(),
                    ((StateBond) second).getQuote().getActQuote(),
                    ((StateBond) second).getQuote().getPerformanceRelative1d(),
                    ((StateBond) second).getQuote().getQuality()
            );
        }
        if (first instanceof Bond && second instanceof Bond) {
            // Bonds compare emission date and volume instead of maturity data, plus name, sales
            // volume and the same three quote values.
            return Objects.hash(
                    ((Bond) first).getShortestName(),
                    ((Bond) first).getEmissionDate(),
                    ((Bond) first).getEmissionVolume(),
                    ((Bond) first).getSalesVolume(),
                    ((Bond) first).getQuote().getActQuote(),
                    ((Bond) first).getQuote().getPerformanceRelative1d(),
                    ((Bond) first).getQuote().getQuality()
            ) == Objects.hash(
                    ((Bond) second).getShortestName(),
                    ((Bond) second).getEmissionDate(),
                    ((Bond) second).getEmissionVolume(),
                    ((Bond) second).getSalesVolume(),
                    ((Bond) second).getQuote().getActQuote(),
                    ((Bond) second).getQuote().getPerformanceRelative1d(),
                    ((Bond) second).getQuote().getQuality()
            );
        }
        if (first instanceof WatchlistItem && second instanceof WatchlistItem) {
            // Watchlist rows compare name, market place id, quote time, current value, daily
            // change and quality.
            return Objects.hash(
                    ((WatchlistItem) first).getShortestName(),
                    ((WatchlistItem) first).getQuote().getMarketPlace().getId(),
                    ((WatchlistItem) first).getQuote().getActDatetime(),
                    ((WatchlistItem) first).getQuote().getActQuote(),
                    ((WatchlistItem) first).getQuote().getPerformanceRelative1d(),
                    ((WatchlistItem) first).getQuote().getQuality()
            ) == Objects.hash(
                    ((WatchlistItem) second).getShortestName(),
                    ((WatchlistItem) second).getQuote().getMarketPlace().getId(),
                    ((WatchlistItem) second).getQuote().getActDatetime(),
                    ((WatchlistItem) second).getQuote().getActQuote(),
                    ((WatchlistItem) second).getQuote().getPerformanceRelative1d(),
                    ((WatchlistItem) second).getQuote().getQuality()
            );
        }
        if (first instanceof Instrument && second instanceof Instrument) {
            // Same fields as watchlist rows; getQuote on an Instrument never returns null, since a
            // missing quote becomes an empty Quote.
            return Objects.hash(
                    ((Instrument) first).getShortestName(),
                    ((Instrument) first).getQuote().getMarketPlace().getId(),
                    ((Instrument) first).getQuote().getActDatetime(),
                    ((Instrument) first).getQuote().getActQuote(),
                    ((Instrument) first).getQuote().getPerformanceRelative1d(),
                    ((Instrument) first).getQuote().getQuality()
            ) == Objects.hash(
                    ((Instrument) second).getShortestName(),
                    ((Instrument) second).getQuote().getMarketPlace().getId(),
                    ((Instrument) second).getQuote().getActDatetime(),
                    ((Instrument) second).getQuote().getActQuote(),
                    ((Instrument) second).getQuote().getPerformanceRelative1d(),
                    ((Instrument) second).getQuote().getQuality()
            );
        }

        // Pairs that share no branch, such as an Instrument with a non-Instrument, compare their
        // own hashCode values.
        return first.hashCode() == second.hashCode();
    }

    @Override
    public boolean areItemsTheSame(final Object first, final Object second) {
        if (first instanceof Instrument && second instanceof Instrument) {
            return ((Instrument) first).getId() == ((Instrument) second).getId();
        }

        // Any other pair counts as one item only when their hashCode values match.
        return first.hashCode() == second.hashCode();
    }
}
