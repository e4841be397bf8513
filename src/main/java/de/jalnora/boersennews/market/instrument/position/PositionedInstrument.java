/*
 * Pairs an instrument with its 1-based rank, as built by PositionedInstrumentList. The id is the
 * instrument's own id, so the same instrument keeps its id when its rank changes.
 */
package de.jalnora.boersennews.market.instrument.position;

import com.galdato.serenity4.model.Identifiable;

import de.jalnora.boersennews.market.instrument.Instrument;

import java.util.Objects;

public class PositionedInstrument implements Identifiable {

    int position;
    Instrument instrument;

    public PositionedInstrument(int position, Instrument instrument) {
        this.position = position;
        this.instrument = instrument;
    }

    @Override
    public int getId() {
        return instrument.getId();
    }

    public Instrument getInstrument() {
        return instrument;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public int hashCode() {
        // The hash combines rank and instrument, so the same instrument at a new rank hashes
        // differently.
        return Objects.hash(position, instrument);
    }

    public void setInstrument(Instrument instrument) {
        this.instrument = instrument;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
