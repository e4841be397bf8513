/*
 * Single callback that tells the caller which notation id has just been saved.
 */
package de.jalnora.boersennews.market.exchange;

public interface MarketExchangeCallbacks {

    void onNotationFetched(int notationId);

}
