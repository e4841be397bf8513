/*
 * Contract for converting one axis between data values and pixel coordinates, with transformValues
 * converting count values from a double array into a float array in one pass.
 */
package com.ixvevio.charting.numerics.coordinateCalculators;

import com.ixvevio.data.model.IRange;

public interface ICoordinateCalculator {
    void setRange(IRange range, float axisSize);
    double getMin();
    double getMax();
    boolean isInverted();
    boolean isStrict();
    boolean isLogarithmic();
    int getMajorCount();
    int getMinorCount();

    float getPixelValue(double dataValue);
    double getDataValue(float coordinateValue);

    void transformValues(double[] srcPtr, float[] dstPtr, int count);
}
