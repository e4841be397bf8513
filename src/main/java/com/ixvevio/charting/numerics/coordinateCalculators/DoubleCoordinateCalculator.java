package com.ixvevio.charting.numerics.coordinateCalculators;

import com.ixvevio.data.model.IRange;

/**
 * Maps data values linearly onto the pixels of an axis: min lands on the axis offset and max on
 * offset + size.
 */
public class DoubleCoordinateCalculator implements ICoordinateCalculator {
    protected int size;
    protected double min;
    protected double max;
    protected final boolean isXAxis;
    protected final boolean isHorizontal;
    protected final boolean flipCoordinates;
    protected final int offset;

    public DoubleCoordinateCalculator(int size, double min, double max, boolean isXAxis, boolean isHorizontal, boolean flipCoordinates, int offset) {
        this.size = size;
        this.min = min;
        this.max = max;
        this.isXAxis = isXAxis;
        this.isHorizontal = isHorizontal;
        this.flipCoordinates = flipCoordinates;
        this.offset = offset;
    }

    /**
     * Position of the value as a fraction of the range, 0 at min and 1 at max.
     */
    protected final double fraction(double dataValue) {
        final double diff = max - min;
        return diff == 0 ? 0 : (dataValue - min) / diff;
    }

    @Override
    public void setRange(IRange range, float axisSize) {
        this.min = range.getMinValue();
        this.max = range.getMaxValue();
        this.size = (int) axisSize;
    }

    @Override
    public final double getMin() {
        return min;
    }

    @Override
    public final double getMax() {
        return max;
    }

    /**
     * True for a horizontal axis: render pass data and annotations take it as the axis direction.
     */
    @Override
    public boolean isInverted() {
        return isHorizontal;
    }

    @Override
    public final boolean isStrict() {
        return isXAxis;
    }

    @Override
    public final boolean isLogarithmic() {
        return false;
    }

    @Override
    public final int getMajorCount() {
        return size;
    }

    @Override
    public final int getMinorCount() {
        return offset;
    }

    @Override
    public float getPixelValue(double dataValue) {
        return (float) (offset + fraction(dataValue) * size);
    }

    @Override
    public double getDataValue(float coordinateValue) {
        return size == 0 ? min : min + (coordinateValue - offset) * (max - min) / size;
    }

    @Override
    public final void transformValues(double[] srcPtr, float[] dstPtr, int count) {
        for (int i = 0; i < count; i++)
            dstPtr[i] = getPixelValue(srcPtr[i]);
    }
}
