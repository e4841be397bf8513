/*
 * Numbers a list of instruments by their order, with one wrapper per element.
 */
package de.jalnora.boersennews.market.instrument.position;

import de.jalnora.boersennews.market.instrument.Instrument;

import java.util.ArrayList;
import java.util.List;

public class PositionedInstrumentList {

    public static List<PositionedInstrument> from(List<Instrument> instruments) {
        List<PositionedInstrument> positionedInstruments = new ArrayList<>();
        for (int index = 0; index < instruments.size(); index++) {
            Instrument instrument = instruments.get(index);
            // Positions are 1-based: the first instrument gets 1 and the third gets 3, and an
            // empty input yields an empty list.
            positionedInstruments.add(new PositionedInstrument(index + 1, instrument));
        }
        return positionedInstruments;
    }
}
