/*
 * Holds two reusable float lists of tick pixel coordinates: the providers here fill the first with
 * minor ticks and the second with major ticks, and clear empties both.
 */
package com.ixvevio.charting.numerics.tickCoordinatesProviders;

import com.ixvevio.core.framework.ICleanable;
import com.ixvevio.core.model.FloatValues;

public final class TickCoordinates implements ICleanable {

    private final FloatValues firstCoordinates = new FloatValues();
    private final FloatValues secondCoordinates = new FloatValues();

    public FloatValues getSecondCoordinates() {
        return secondCoordinates;
    }

    public FloatValues getFirstCoordinates() {
        return firstCoordinates;
    }

    @Override
    public void clear() {
        firstCoordinates.clear();
        secondCoordinates.clear();
    }
}
