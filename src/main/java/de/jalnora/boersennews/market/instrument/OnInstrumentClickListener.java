/*
 * Lets a hosting fragment take over instrument taps instead of the default navigation.
 */
package de.jalnora.boersennews.market.instrument;

public interface OnInstrumentClickListener {
    void onInstrumentClick(Instrument instrument);
}
