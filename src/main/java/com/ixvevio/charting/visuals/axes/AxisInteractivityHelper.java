/*
 * Range operations for one axis: panning turns a pixel delta into a data delta, zooming scales
 * about the centre, and clipping is left to the range. Every change goes through setMinMaxDouble,
 * so the range passed in is modified in place.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.ClipMode;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.data.model.IRange;

/**
 * Zooms, pans and clips ranges of one axis, converting pixel deltas through the axis
 * coordinate calculator.
 */
class AxisInteractivityHelper<T extends Comparable<T>> implements IAxisInteractivityHelper {
    private final ICoordinateCalculator calculator;

    AxisInteractivityHelper(ICoordinateCalculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void clipRange(IRange range, IRange clipBy, ClipMode clipMode) {
        // Clipping is skipped when the mode is None or there is no clipping range; every other
        // mode clips the same way.
        if (clipMode != ClipMode.None && clipBy != null)
            range.clipTo(clipBy);
    }

    /**
     * Moves the range by the data distance that delta pixels stand for; dragging right by delta
     * shows earlier values.
     */
    @Override
    public void panRange(IRange range, float delta) {
        // Subtracting the value at pixel 0 keeps only the distance, whatever the calculator's
        // offset; if each pixel stands for 0.1 units, a delta of 50 moves the range by 5.
        final double dataDelta = calculator.getDataValue(delta) - calculator.getDataValue(0);
        range.setMinMaxDouble(range.getMinValue() - dataDelta, range.getMaxValue() - dataDelta);
    }

    /**
     * Shrinks the range by zoomFactor of its width, half on each side.
     */
    @Override
    public void zoomIn(IRange range, float zoomFactor) {
        // Example: [0, 100] with factor 0.2 gives a half of 10 and becomes [10, 90]; a factor of 1
        // shrinks the range to its midpoint.
        final double half = (range.getMaxValue() - range.getMinValue()) * zoomFactor / 2;
        range.setMinMaxDouble(range.getMinValue() + half, range.getMaxValue() - half);
    }

    @Override
    public void setRange(IRange range, double min, double max) {
        range.setMinMaxDouble(min, max);
    }

    /**
     * Widens the range by zoomFactor of its width, half on each side.
     */
    @Override
    public void zoomOut(IRange range, float zoomFactor) {
        // Example: [0, 100] with factor 0.2 becomes [-10, 110]; zooming in by 0.2 then gives [2,
        // 98], because each step uses the current width.
        final double half = (range.getMaxValue() - range.getMinValue()) * zoomFactor / 2;
        range.setMinMaxDouble(range.getMinValue() - half, range.getMaxValue() + half);
    }
}
