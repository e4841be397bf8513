/*
 * Adds a double buffer and a float buffer to the XY pass data, cleared and released alongside the
 * parent's buffers. Each update first runs the parent update and then calculateValues, which each
 * concrete subclass supplies for the same vectorCount.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.FloatValues;

public abstract class XyzRenderPassData extends XyRenderPassData {
    public final DoubleValues doubleValues = new DoubleValues();
    public final FloatValues floatValues = new FloatValues();

    @Override
    public void clear() {
        super.clear();
        doubleValues.clear();
        floatValues.clear();
    }

    @Override
    public void dispose() {
        super.dispose();

        doubleValues.disposeItems();
        floatValues.disposeItems();
    }

    @Override
    protected void updateRenderPassData(int vectorCount) {
        super.updateRenderPassData(vectorCount);
        calculateValues(vectorCount);
    }

    protected abstract void calculateValues(int vectorCount);
}
