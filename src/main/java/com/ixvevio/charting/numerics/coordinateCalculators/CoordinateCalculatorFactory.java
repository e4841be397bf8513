package com.ixvevio.charting.numerics.coordinateCalculators;

import com.ixvevio.charting.visuals.axes.AxisParams;

public abstract class CoordinateCalculatorFactory
{
    /**
     * Picks the flipped calculator when exactly one of "vertical" and flipCoordinates is set:
     * screen y grows downwards, so a vertical axis is flipped unless its coordinates are. All
     * other axis parameters pass through unchanged.
     */
    public static ICoordinateCalculator create(AxisParams params, double min, double max) {
        final boolean inverted = !params.isHorizontal ^ params.flipCoordinates;
        return inverted ? new FlippedDoubleCoordinateCalculator(params.size, min, max, params.isXAxis, params.isHorizontal, params.flipCoordinates, params.offset) :
                new DoubleCoordinateCalculator(params.size, min, max, params.isXAxis, params.isHorizontal, params.flipCoordinates, params.offset);
    }
}
