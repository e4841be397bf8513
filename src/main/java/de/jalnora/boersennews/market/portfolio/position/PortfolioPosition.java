/*
 * Holds one portfolio holding: a unit count, the instrument held, an id, a quote value and the
 * absolute and relative performance. Moshi fills it from JSON, reading three of the values from
 * the keys "perfAbs", "quote" and "perfRel". The fields are package-private because
 * PortfolioPosition$$Parcelable, in the same package, reads and assigns them directly.
 */
package de.jalnora.boersennews.market.portfolio.position;

import com.galdato.serenity4.model.Identifiable;
import com.serjltt.moshi.adapters.FallbackOnNull;
import com.squareup.moshi.Json;

import de.jalnora.boersennews.market.instrument.Instrument;

import java.util.Objects;

import java.io.Serializable;

import org.parceler.Parcel;

/**
 * Objekt eines Portfolio Einzelpositionen
 */
@Parcel
public class PortfolioPosition implements Identifiable, Serializable {

    /**
     * When the JSON value is null, FallbackOnNull stores 0 rather than failing the parse; the same
     * applies to quote and perfRel below.
     */
    @Json(name = "perfAbs")
    @FallbackOnNull(fallbackDouble = 0)
    double absolutePerformance;

    int count;

    /**
     * Used by PortfolioPositionDiff to match rows across updates. The view holder treats only
     * values above 0 as clickable positions.
     */
    int id;

    Instrument instrument;

    @Json(name = "quote")
    @FallbackOnNull(fallbackDouble = 0)
    double mixedQuote;

    @Json(name = "perfRel")
    @FallbackOnNull(fallbackDouble = 0)
    double relativePerformance;

    /**
     * Constructor.
     */
    public PortfolioPosition() {
    }

    public double getAbsolutePerformance() {
        return absolutePerformance;
    }

    public int getCount() {
        return count;
    }

    /**
     * Satisfies Identifiable by exposing the same id field.
     */
    @Override
    public int getId() {
        return id;
    }

    public Instrument getInstrument() {
        return instrument;
    }

    public double getMixedQuote() {
        return mixedQuote;
    }

    public double getRelativePerformance() {
        return relativePerformance;
    }

    /**
     * Combines all six fields through Objects.hash, where a null instrument contributes 0. The
     * instrument is hashed through its own hashCode.
     */
    @Override
    public int hashCode() {
        return Objects.hash(
                id,
                count,
                mixedQuote,
                instrument,
                absolutePerformance,
                relativePerformance
        );
    }

    public void setAbsolutePerformance(final double absolutePerformance) {
        this.absolutePerformance = absolutePerformance;
    }

    public void setCount(final int count) {
        this.count = count;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public void setInstrument(final Instrument instrument) {
        this.instrument = instrument;
    }

    public void setMixedQuote(final double mixedQuote) {
        this.mixedQuote = mixedQuote;
    }

    public void setRelativePerformance(final double relativePerformance) {
        this.relativePerformance = relativePerformance;
    }
}
