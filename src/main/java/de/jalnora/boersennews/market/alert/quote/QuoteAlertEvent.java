/*
 * Describes one triggered quote alert as parsed by Moshi: the instrument, the quote at that
 * moment, the lower and upper barrier, and which barrier was crossed in which direction, plus the
 * event time. The id from Identifiable identifies the event, and hashCode covers every field.
 */
package de.jalnora.boersennews.market.alert.quote;

import com.galdato.serenity4.model.Identifiable;
import com.squareup.moshi.Json;

import de.jalnora.boersennews.market.instrument.Instrument;

import java.util.Objects;

public class QuoteAlertEvent implements Identifiable {

    int id;

    Instrument instrument;
    /**
     * Read from the JSON key "quoteAlert"; unlike the doubles in QuoteAlert, no null fallback is
     * declared here.
     */
    @Json(name = "quoteAlert")
    double quoteAtEvent;
    double bottomBarrier;
    double upperBarrier;

    @Json(name = "alertEventType")
    Type type;

    /**
     * Raw "alertTime" string; it is not parsed here.
     */
    @Json(name = "alertTime")
    String time;

    public double getBottomBarrier() {
        return bottomBarrier;
    }

    @Override
    public int getId() {
        return id;
    }

    public Instrument getInstrument() {
        return instrument;
    }

    public double getQuoteAtEvent() {
        return quoteAtEvent;
    }

    public String getTime() {
        return time;
    }

    public Type getType() {
        return type;
    }

    public double getUpperBarrier() {
        return upperBarrier;
    }

    @Override
    public int hashCode() {
        return Objects.hash(
                id,
                instrument,
                quoteAtEvent,
                upperBarrier,
                bottomBarrier,
                type,
                time
        );
    }

    public void setBottomBarrier(double bottomBarrier) {
        this.bottomBarrier = bottomBarrier;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInstrument(Instrument instrument) {
        this.instrument = instrument;
    }

    public void setQuoteAtEvent(double quoteAtEvent) {
        this.quoteAtEvent = quoteAtEvent;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setUpperBarrier(double upperBarrier) {
        this.upperBarrier = upperBarrier;
    }

    /**
     * Each constant pairs a direction with a barrier. For example, JSON "exceededUpperBarrier"
     * parses to ABOVE_UPPER_BARRIER, and "fallenBelowBottomBarrier" parses to
     * BELOW_BOTTOM_BARRIER.
     */
    public enum Type {

        @Json(name = "fallenBelowUpperBarrier")
        BELOW_UPPER_BARRIER,

        @Json(name = "fallenBelowBottomBarrier")
        BELOW_BOTTOM_BARRIER,

        @Json(name = "exceededBottomBarrier")
        ABOVE_BOTTOM_BARRIER,

        @Json(name = "exceededUpperBarrier")
        ABOVE_UPPER_BARRIER
    }

}
