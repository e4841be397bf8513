/*
 * Holds an instrument's alert state: the instrument, an optional quote alert and a quote list,
 * with getters that return default objects instead of null. The news-alert flag is read from a
 * shared manager rather than stored here.
 */
package de.jalnora.boersennews.market.alert;

import de.jalnora.boersennews.market.alert.quote.QuoteAlert;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.market.quote.Quote;
import de.jalnora.boersennews.news.NewsAlertManager;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

public class AlertSettings {

    Instrument instrument;
    QuoteAlert quoteAlert;
    List<Quote> quoteList;

    /**
     * A null field yields a new default object on each call, and that object is not stored in the
     * field, so edits to it are not kept; the other two getters behave the same way.
     */
    public Instrument getInstrument() {
        return instrument == null ? new Instrument() : instrument;
    }

    public QuoteAlert getQuoteAlert() {
        return quoteAlert == null ? new QuoteAlert() : quoteAlert;
    }

    public List<Quote> getQuoteList() {
        return quoteList != null ? quoteList : new ArrayList<>();
    }

    @Override
    public int hashCode() {
        return Objects.hash(quoteAlert, instrument, quoteList);
    }

    public boolean isNewsAlertEnabled() {
        return NewsAlertManager.get().isNewsAlertEnabled(getInstrument().getId());
    }

    /**
     * Checks the field, not getQuoteAlert(), because the getter never returns null.
     */
    public boolean isQuoteAlertEnabled() {
        return quoteAlert != null;
    }

    public void setInstrument(Instrument instrument) {
        this.instrument = instrument;
    }

    public void setQuoteAlert(QuoteAlert quoteAlert) {
        this.quoteAlert = quoteAlert;
    }

    public void setQuoteList(List<Quote> quoteList) {
        this.quoteList = quoteList;
    }

}
