/*
 * Carries no data and serves as the item type bound by MissingInstrumentViewHolder.
 */
package de.jalnora.boersennews.market.instrument.missing;

public class MissingInstrumentDummy {
}
