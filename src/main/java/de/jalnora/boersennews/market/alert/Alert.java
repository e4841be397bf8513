/*
 * Pairs one instrument with two flags saying whether news and quote alerts are on; the getter
 * never returns null, returning a new empty Instrument when none is set, so callers can chain on
 * it.
 */
package de.jalnora.boersennews.market.alert;

import de.jalnora.boersennews.market.instrument.Instrument;

import java.util.Objects;

public class Alert {

    Instrument instrument;

    boolean isNewsAlertEnabled;

    boolean isQuoteAlertEnabled;

    public Instrument getInstrument() {
        return instrument == null ? new Instrument() : instrument;
    }

    public int hashCode() {
        // Hashes the raw field, so an unset instrument counts as null here, not as the empty
        // Instrument the getter builds.
        return Objects.hash(instrument, isNewsAlertEnabled, isQuoteAlertEnabled);
    }

    public boolean isNewsAlertEnabled() {
        return isNewsAlertEnabled;
    }

    public boolean isQuoteAlertEnabled() {
        return isQuoteAlertEnabled;
    }

    public void setInstrument(Instrument instrument) {
        this.instrument = instrument;
    }

    public void setNewsAlertEnabled(boolean newsAlertEnabled) {
        isNewsAlertEnabled = newsAlertEnabled;
    }

    public void setQuoteAlertEnabled(boolean quoteAlertEnabled) {
        isQuoteAlertEnabled = quoteAlertEnabled;
    }
}
