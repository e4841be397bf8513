/*
 * Converts the axis's current minor and major tick values into pixel coordinates. It reads them
 * from the axis tick provider and writes them into the shared TickCoordinates held by the base
 * class. Minor results go to the first coordinate list and major results to the second, so the
 * tick provider must have refreshed before this refresh runs.
 */
package com.ixvevio.charting.numerics.tickCoordinatesProviders;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.numerics.tickProviders.AxisTicks;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.FloatValues;

public class DefaultTickCoordinatesProvider extends TickCoordinatesProviderBase {
    @Override
    public void refresh() {
        final AxisTicks axisTicks = axisCore.getTickProvider().getAxisTicks();
        final ICoordinateCalculator coordinateCalculator = axisCore.getCoordinateCalculator();

        final DoubleValues minorTicks = axisTicks.getMinorTicks();
        final DoubleValues majorTicks = axisTicks.getMajorTicks();
        final int minorCount = minorTicks.size();
        final int majorCount = majorTicks.size();

        final TickCoordinates tickCoordinates = getTickCoordinates();

        final FloatValues minorCoordinates = tickCoordinates.getFirstCoordinates();
        final FloatValues majorCoordinates = tickCoordinates.getSecondCoordinates();

        // Both targets are resized to their tick counts before the bulk transform, which writes
        // straight into their item arrays for count entries each.
        majorCoordinates.setSize(majorCount);
        minorCoordinates.setSize(minorCount);

        coordinateCalculator.transformValues(minorTicks.getItemsArray(), minorCoordinates.getItemsArray(), minorCount);
        coordinateCalculator.transformValues(majorTicks.getItemsArray(), majorCoordinates.getItemsArray(), majorCount);
    }
}
