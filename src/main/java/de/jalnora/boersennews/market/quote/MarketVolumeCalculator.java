/*
 * Groups quotes by currency and sums their total volumes for each currency. It then drops
 * currencies whose sum is not above zero and returns the rest ordered from largest to smallest
 * volume.
 */
package de.jalnora.boersennews.market.quote;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MarketVolumeCalculator {

    public static MarketVolumeCalculator get() {
        return new MarketVolumeCalculator();
    }

    /**
     * Builds a new list of only the entries with volume above zero and leaves the input list
     * unchanged.
     */
    protected List<MarketVolume> cleanup(final List<MarketVolume> list) {
        final List<MarketVolume> cleanList = new ArrayList<>();
        for (final MarketVolume marketVolume : list) {
            if (marketVolume.getVolume() > 0) {
                cleanList.add(marketVolume);
            }
        }
        return cleanList;
    }

    /**
     * Searches the list in order; when no entry matches, a new zero-volume entry is appended and
     * returned, so later quotes in that currency add onto it.
     */
    protected MarketVolume getByCurrency(final List<MarketVolume> list, final String currency) {
        for (final MarketVolume marketVolume : list) {
            if (marketVolume.getCurrency().equals(currency)) {
                return marketVolume;
            }
        }
        final MarketVolume newVolume = new MarketVolume();
        newVolume.setCurrency(currency);
        list.add(newVolume);
        return newVolume;
    }

    public List<MarketVolume> getList(final List<Quote> quotes) {
        final ArrayList<MarketVolume> list = new ArrayList<>();
        for (final Quote quote : quotes) {
            getByCurrency(list, quote.getCurrency()).addVolume(quote.getTotalVolume());
        }
        final List<MarketVolume> cleanList = cleanup(list);
        // Sorting ascending and then reversing gives descending order: quotes EUR 300, USD 200 and
        // EUR 200 become EUR 500 followed by USD 200.
        Collections.sort(cleanList, new Comparator());
        Collections.reverse(cleanList);
        return cleanList;
    }

    /**
     * Orders entries by volume, ascending, through Double.compare.
     */
    static class Comparator implements java.util.Comparator<MarketVolume> {

        @Override
        public boolean equals(final Object object) {
            return false;
        }

        @Override
        public int compare(final MarketVolume a, final MarketVolume b) {
            return Double.compare(a.getVolume(), b.getVolume());
        }
    }
}
