/*
 * Static helpers for series hit testing. Two search methods step from a starting index to the
 * nearest neighbour with a non-NaN Y value, and interpolate maps a value linearly between two
 * known points. The bounds checks compare a pixel against the series' pixel extent or against one
 * point's X. Both searches return -1 when nothing qualifies, and addHitPoint ignores -1, so a
 * search result can be passed to it directly.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.XSeriesRenderPassData;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.data.model.IRange;

/**
 * Only static members, so the class is used without an instance.
 */
abstract class HitTestHelper
{
    /**
     * Precondition: fromIndex must be a valid index into xValues, because it is read before any
     * range check. Example with xValues [1,2,3], y=2.5 and fromIndex 2: x[2]=3 is not below 2.5,
     * so the index drops to 1; if y[1] is NaN and invertYAxis is set, it steps to 0 and returns 0
     * when y[0] is a number.
     */
    public static int findLastValidIndexBelow(FloatValues xValues, FloatValues yValues, float y, int fromIndex, boolean invertYAxis) {
        int count = xValues.size();

        // Fewer than two points give no neighbour to search, so the result is -1 even for a single
        // point.
        if(count < 2)
            return -1;

        // Negated comparison, so a NaN X value also counts as not below and moves the index down.
        if(!(xValues.get(fromIndex) < y)){
            fromIndex--;
        }

        // The index reaches -1 only when fromIndex was 0 and x[0] was not below y.
        if(fromIndex >= 0){
            boolean isNan = Float.isNaN(yValues.get(fromIndex));

            // NaN values are walked past only for an inverted Y axis; otherwise a NaN at the
            // chosen index ends the search with -1.
            if(invertYAxis)
                while(isNan && fromIndex > 0)
                    isNan = Float.isNaN(yValues.get(--fromIndex));

            // Reaching index 0 with a NaN value still gives -1.
            return isNan
                    ? -1
                    : fromIndex;
        }

        return -1;
    }

    /**
     * Linear mapping of xValue from the range span onto the pixel span, e.g. xValue 5 with range
     * 0..10 and pixels 100..200 gives 150. Equal range ends divide by zero in float math, giving
     * infinity or NaN.
     */
    public static float interpolate(float xValue, float fromRange, float fromPixel, float toRange, float toPixel){
        return fromPixel + (toPixel - fromPixel) * (xValue - fromRange) / (toRange - fromRange);
    }

    /**
     * -1 is the not-found result of the search methods and leaves hitTestInfo unchanged. Otherwise
     * the data index is looked up through rpd.indices, and the render index is passed alongside
     * it.
     */
    protected static void addHitPoint(final HitTestInfo hitTestInfo, float xValue, float yPixelValue, float xPixelValue, XSeriesRenderPassData rpd, int pointIndex){
        if(pointIndex != -1)
            hitTestInfo.set(xValue, yPixelValue, xPixelValue, rpd.indices.get(pointIndex), pointIndex);
    }

    /**
     * Rounding min down and max up widens the range to whole pixels, e.g. min 10.4 and max 20.2
     * accept values 10.0 through 21.0.
     */
    private static boolean isInRange(float value, float min, float max){
        return Math.floor(min) <= value && value <= Math.ceil(max);
    }

    /**
     * Tests only the X pixel of point against the series' horizontal pixel span; Y is not checked.
     */
    public static boolean isWithinSeriesRange(PointF point, IRenderableSeries rs, ISeriesRenderPassData rpd){
        final float x = point.x;

        final ICoordinateCalculator xCalculatorValue = rpd.getXCalculator();

        double start, end;

        // A logarithmic X calculator is given point indices 0..count-1 rather than the data
        // range's min and max.
        if(xCalculatorValue.isLogarithmic()){
            start = 0d;
            end = rs.getDataSeries().getCount() - 1;
        }
        else{
            final IRange dataRange = rs.getDataRange();

            start = dataRange.getMinValue();
            end = dataRange.getMaxValue();
        }

        final float pixelStart = xCalculatorValue.getPixelValue(start);
        final float pixelEnd = xCalculatorValue.getPixelValue(end);

        // The pixel ends are ordered before the check because a reversed axis maps the start to
        // the larger pixel.
        if(pixelStart < pixelEnd){
            return isInRange(x, pixelStart, pixelEnd);
        }
        else{
            return isInRange(x, pixelEnd, pixelStart);
        }
    }

    /**
     * Strict comparison, so a point exactly radius pixels away is not near; hitTestInfo.pointIndex
     * must already hold a valid render index.
     */
    public static boolean isNearX(final HitTestInfo hitTestInfo, final XSeriesRenderPassData rpd, float radius) {
        return Math.abs(hitTestInfo.point.x - rpd.xFloats.get(hitTestInfo.pointIndex)) < radius;
    }

    /**
     * Mirror of findLastValidIndexBelow. fromIndex must be a valid index, the index moves up when
     * x[fromIndex] is not above y, and NaN Y values are skipped upward only for an inverted Y
     * axis.
     */
    public static int findFirstValidIndexAbove(FloatValues xValues, FloatValues yValues, float y, int fromIndex, boolean invertYAxis) {
        int count = xValues.size();

        if(count < 2)
            return -1;

        if(!(xValues.get(fromIndex) > y)){
            fromIndex++;
        }

        // The index reaches count only when fromIndex was the last index and its X was not above
        // y.
        if(fromIndex < count){
            boolean isNan = Float.isNaN(yValues.get(fromIndex));

            if(invertYAxis)
                while(isNan && fromIndex < count - 1)
                    isNan = Float.isNaN(yValues.get(++fromIndex));

            return isNan
                    ? -1
                    : fromIndex;
        }

        return -1;
    }

}
