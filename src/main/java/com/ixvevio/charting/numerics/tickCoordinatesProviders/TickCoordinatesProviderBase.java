/*
 * Base for tick coordinate providers bound to an IAxisCore. It owns one TickCoordinates instance
 * that subclasses overwrite on refresh, so getTickCoordinates returns the same object every time.
 */
package com.ixvevio.charting.numerics.tickCoordinatesProviders;

import com.ixvevio.charting.numerics.AxisProviderBase;
import com.ixvevio.charting.visuals.axes.IAxisCore;

public abstract class TickCoordinatesProviderBase extends AxisProviderBase<IAxisCore> implements ITickCoordinatesProvider {
    private final TickCoordinates coordinates = new TickCoordinates();

    protected TickCoordinatesProviderBase() {
        super(IAxisCore.class);
    }

    @Override
    public final TickCoordinates getTickCoordinates() {
        return coordinates;
    }
}
