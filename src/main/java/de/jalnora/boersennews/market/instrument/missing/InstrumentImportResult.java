/*
 * Response of an instrument import: an API response that may carry the imported instrument, with
 * hasInstrument telling an immediate import from a queued one.
 */
package de.jalnora.boersennews.market.instrument.missing;

import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.network.ApiResponse;

public class InstrumentImportResult extends ApiResponse {

    Instrument instrument;

    public Instrument getInstrument() {
        return instrument;
    }

    public boolean hasInstrument() {
        return instrument != null;
    }

    public void setInstrument(Instrument instrument) {
        this.instrument = instrument;
    }
}
