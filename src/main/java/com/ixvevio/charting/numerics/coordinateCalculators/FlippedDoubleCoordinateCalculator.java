package com.ixvevio.charting.numerics.coordinateCalculators;

/**
 * Like {@link DoubleCoordinateCalculator}, but max lands on the axis offset and min on
 * offset + size (a vertical axis, or a flipped horizontal one).
 */
public class FlippedDoubleCoordinateCalculator extends DoubleCoordinateCalculator {

    public FlippedDoubleCoordinateCalculator(int size, double min, double max, boolean isXAxis, boolean isHorizontal, boolean flipCoordinates, int offset) {
        super(size, min, max, isXAxis, isHorizontal, flipCoordinates, offset);
    }

    @Override
    public float getPixelValue(double dataValue) {
        return (float) (offset + (1 - fraction(dataValue)) * size);
    }

    @Override
    public double getDataValue(float coordinateValue) {
        return size == 0 ? max : max - (coordinateValue - offset) * (max - min) / size;
    }
}
