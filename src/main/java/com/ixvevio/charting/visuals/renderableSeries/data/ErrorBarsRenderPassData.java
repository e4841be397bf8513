/*
 * Holds per-point error bar settings on top of the high/low buffers and turns the error amounts
 * stored in lowValues and highValues into absolute data values before mapping them to pixels.
 * calculateCoordinates, reached through the parent's updateRenderPassData, picks yValues or
 * xValues as the centers according to direction. It overwrites both error arrays in place with
 * bounds around those centers, then fills lowCoords and highCoords through the matching axis
 * calculator. clear and dispose restore the default width, direction and mode after the parent's
 * own reset.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.ErrorDirection;
import com.ixvevio.charting.visuals.renderableSeries.ErrorMode;
import com.ixvevio.charting.visuals.renderableSeries.ErrorType;

public class ErrorBarsRenderPassData extends HlRenderPassData {
    public float barWidth;
    public ErrorDirection direction;
    public ErrorMode errorMode;
    public ErrorType errorType;

    private void resetErrorSettings() {
        // 0.0F / 0.0F is NaN, which leaves the bar width unset until a series assigns one.
        this.barWidth = 0.0F / 0.0F;
        this.direction = ErrorDirection.Vertical;
        this.errorMode = ErrorMode.Both;
    }

    /**
     * Rewrites lowData in place, taking each centre value from highData. Each entry, read as an
     * error amount, becomes the centre plus or minus that amount. With centre 10, error 2 and flag
     * true, the entry becomes 8. With errorType Relative and error 0.1, the offset is 0.1 × 10 =
     * 1, so the entry becomes 9.
     */
    private void applyErrorOffsets(double[] lowData, double[] highData, int vectorCount, boolean flag) {
        boolean isRelativeError = errorType == ErrorType.Relative;
        double sign = flag ? -1.0D : 1.0D;

        for (int i = 0; i < vectorCount; i++) {
            double center = highData[i];
            double offset = lowData[i];
            // relative errors are given as a fraction of the center value
            if (isRelativeError) {
                offset *= center;
            }
            lowData[i] = (center + offset * sign);
        }
    }

    @Override
    public void clear() {
        super.clear();
        resetErrorSettings();
    }

    @Override
    public void dispose() {
        super.dispose();
        resetErrorSettings();
    }

    @Override
    protected void calculateCoordinates(int vectorCount, ICoordinateCalculator calculator) {
        ICoordinateCalculator dataCalculator;
        if (direction == ErrorDirection.Vertical) {
            dataCalculator = yCoordinateCalculator;
            // Low errors are subtracted and high errors are added, so after these two calls both
            // arrays hold data values rather than error sizes.
            applyErrorOffsets(lowValues.getItemsArray(), yValues.getItemsArray(), vectorCount, true);
            applyErrorOffsets(highValues.getItemsArray(), yValues.getItemsArray(), vectorCount, false);
        } else {
            dataCalculator = xCoordinateCalculator;
            applyErrorOffsets(lowValues.getItemsArray(), this.xValues.getItemsArray(), vectorCount, true);
            applyErrorOffsets(this.highValues.getItemsArray(), this.xValues.getItemsArray(), vectorCount, false);
        }

        lowCoords.setSize(vectorCount);
        // Both bounds go through the same axis calculator that matches the chosen direction, so
        // they land on the same axis as their centres.
        dataCalculator.getCoordinates(lowValues.getItemsArray(), lowCoords.getItemsArray(), vectorCount);
        highCoords.setSize(vectorCount);
        dataCalculator.getCoordinates(highValues.getItemsArray(), highCoords.getItemsArray(), vectorCount);
    }
}
