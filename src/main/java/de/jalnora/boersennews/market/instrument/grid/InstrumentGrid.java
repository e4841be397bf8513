/*
 * A list of instruments tagged with a key. with sets the key and then adds all items of the given
 * list to a new grid.
 */
package de.jalnora.boersennews.market.instrument.grid;

import de.jalnora.boersennews.market.instrument.Instrument;

import java.util.ArrayList;
import java.util.List;

public class InstrumentGrid extends ArrayList<Instrument> {
    String key;

    public static InstrumentGrid with(String key, List<Instrument> list) {
        InstrumentGrid grid = new InstrumentGrid();
        grid.setKey(key);
        grid.addAll(list);

        return grid;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
