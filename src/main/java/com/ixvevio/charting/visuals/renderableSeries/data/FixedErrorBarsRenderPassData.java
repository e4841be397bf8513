/*
 * Builds error bar bounds from one plus error and one minus error shared by every point, instead
 * of reading per-point error arrays. calculateCoordinates sizes lowValues and highValues to the
 * point count and fills them from the centres in yValues or xValues, depending on direction. It
 * then maps both arrays through the matching axis calculator into lowCoords and highCoords.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.ErrorDirection;
import com.ixvevio.charting.visuals.renderableSeries.ErrorType;

public class FixedErrorBarsRenderPassData extends ErrorBarsRenderPassData {
    public double plusError;
    public double minusError;

    /**
     * Writes the centre plus the signed error into lowData, reading centres from highData. The
     * sign always comes from fixedError. For Relative errors the magnitude is |centre ×
     * fixedError|, so centre -10 with error 0.2 gives -10 + 2 = -8. An error of zero leaves each
     * entry equal to its centre.
     */
    private void applyFixedError(double[] lowData, double[] highData, int vectorCount, double fixedError) {
        boolean isRelativeError = errorType == ErrorType.Relative;
        double absError = Math.abs(fixedError);

        for (int i = 0; i < vectorCount; i++) {
            if (isRelativeError) {
                absError = Math.abs(highData[i] * fixedError);
            }

            lowData[i] = (highData[i] + Math.signum(fixedError) * absError);
        }
    }

    @Override
    protected void calculateCoordinates(int vectorCount, ICoordinateCalculator calculator) {
        // The arrays are sized here because their contents are produced from the centres rather
        // than read as input.
        lowValues.setSize(vectorCount);
        highValues.setSize(vectorCount);

        ICoordinateCalculator dataCalculator;
        if (direction == ErrorDirection.Vertical) {
            dataCalculator = yCoordinateCalculator;
            // plusError goes into highValues and the negated minusError into lowValues. With
            // center 10, plus 2 and minus 3 these become 12 and 7.
            applyFixedError(highValues.getItemsArray(), yValues.getItemsArray(), vectorCount, plusError);
            applyFixedError(lowValues.getItemsArray(), yValues.getItemsArray(), vectorCount, -minusError);
        } else {
            dataCalculator = xCoordinateCalculator;
            applyFixedError(this.highValues.getItemsArray(), this.xValues.getItemsArray(), vectorCount, plusError);
            applyFixedError(lowValues.getItemsArray(), this.xValues.getItemsArray(), vectorCount, -minusError);
        }

        lowCoords.setSize(vectorCount);
        dataCalculator.getCoordinates(lowValues.getItemsArray(), lowCoords.getItemsArray(), vectorCount);
        highCoords.setSize(vectorCount);
        dataCalculator.getCoordinates(highValues.getItemsArray(), highCoords.getItemsArray(), vectorCount);
    }
}
