package com.ixvevio.charting.numerics.coordinateCalculators;

import com.ixvevio.charting.visuals.axes.AxisParams;

public abstract class CoordinateCalculatorFactory
{
    /**
     * Picks the flipped calculator when exactly one of isAutoRange and isInverted is set. All
     * other axis parameters pass through unchanged.
     */
    public static ICoordinateCalculator create(AxisParams params, double min, double max) {
        final boolean inverted = params.isAutoRange ^ params.isInverted;
        return inverted ? new FlippedDoubleCoordinateCalculator(params.padding, min, max, params.isAutoRange, params.isVisible, params.isInverted, params.size) :
                new DoubleCoordinateCalculator(params.padding, min, max, params.isAutoRange, params.isVisible, params.isInverted, params.size);
    }
}
