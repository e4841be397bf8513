/*
 * Produces the same minor and major tick coordinates as the default provider, but converts each
 * tick on its own through getPixelValue instead of the bulk array transform. Minor ticks fill the
 * first coordinate list and major ticks the second.
 */
package com.ixvevio.charting.numerics.tickCoordinatesProviders;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.numerics.tickProviders.AxisTicks;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.FloatValues;

public final class TickCoordinatesProviderForSurfaceInEditMode extends TickCoordinatesProviderBase {

    /**
     * Resizes the target to the tick count, then maps tick i to pixel i, so an empty tick list
     * leaves an empty coordinate list.
     */
    private static void convertCoordinates(FloatValues coordinates, DoubleValues ticks, ICoordinateCalculator coordinateCalculator) {
        final int ticksCount = ticks.size();

        coordinates.setSize(ticksCount);

        final double[] ticksItems = ticks.getItemsArray();
        final float[] coordinateItems = coordinates.getItemsArray();

        for (int i = 0; i < ticksCount; i++) {
            coordinateItems[i] = coordinateCalculator.getPixelValue(ticksItems[i]);
        }

    }

    @Override
    public void refresh() {
        final AxisTicks axisTicks = axisCore.getTickProvider().getAxisTicks();
        final ICoordinateCalculator coordinateCalculator = axisCore.getCoordinateCalculator();

        final TickCoordinates tickCoordinates = getTickCoordinates();

        convertCoordinates(tickCoordinates.getFirstCoordinates(), axisTicks.getMinorTicks(), coordinateCalculator);
        convertCoordinates(tickCoordinates.getSecondCoordinates(), axisTicks.getMajorTicks(), coordinateCalculator);

    }
}
