/*
 * Passes one selected instrument between screens through a static cache entry under a fixed key.
 * pushInstrument stores it, hasInstrument checks for it, and pullInstrument reads it and then
 * deletes it, so each push is consumed once.
 */
package de.jalnora.boersennews.search.market;

import com.galdato.serenity4.cache.Cache;

import de.jalnora.boersennews.market.instrument.Instrument;

public class MarketSearchResultSelection {

    /**
     * Each call returns a new wrapper; the object holds no state, only the shared cache does.
     */
    public static MarketSearchResultSelection get() {
        return new MarketSearchResultSelection();
    }

    public void clear() {
        Cache.delete("marketSearchResultSelection");
    }

    public boolean hasInstrument() {
        return Cache.contains("marketSearchResultSelection");
    }

    public Instrument pullInstrument() {
        Instrument instrument = (Instrument) Cache.get("marketSearchResultSelection");

        clear();

        return instrument;
    }

    public void pushInstrument(Instrument instrument) {
        Cache.put("marketSearchResultSelection", instrument);
    }
}
