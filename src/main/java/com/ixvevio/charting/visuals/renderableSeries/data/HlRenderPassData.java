/*
 * Extends the XY pass data with low and high buffers, keeping each bound both as data values and
 * as pixel coordinates. updateRenderPassData runs the parent update first and then
 * calculateCoordinates, which subclasses override to fill lowCoords and highCoords. clear empties
 * all four buffers and dispose releases them, each after the parent's step.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.FloatValues;

public class HlRenderPassData extends XyRenderPassData {
    public final FloatValues lowCoords = new FloatValues();
    public final DoubleValues lowValues = new DoubleValues();
    public final FloatValues highCoords = new FloatValues();
    public final DoubleValues highValues = new DoubleValues();

    @Override
    public void clear() {
        super.clear();

        lowValues.clear();
        lowCoords.clear();
        highValues.clear();
        highCoords.clear();
    }

    @Override
    public void dispose() {
        super.dispose();

        lowValues.disposeItems();
        lowCoords.disposeItems();
        highValues.disposeItems();
        highCoords.disposeItems();
    }

    @Override
    protected void updateRenderPassData(int vectorCount) {
        super.updateRenderPassData(vectorCount);
        // The y calculator is passed in here, but the overrides shown choose their own calculator
        // from the error direction.
        calculateCoordinates(vectorCount, yCoordinateCalculator);
    }

    protected void calculateCoordinates(int vectorCount, ICoordinateCalculator coordCalculator) {
        throw null;
    }
}
