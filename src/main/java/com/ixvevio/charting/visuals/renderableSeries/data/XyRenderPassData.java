/*
 * Adds a Y buffer in data units and its screen float form to the X buffers; clear, dispose and
 * resizeBuffers each run the X step first, then the Y step.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.FloatValues;

public abstract class XyRenderPassData extends XSeriesRenderPassData
{
    public final DoubleValues yValues = new DoubleValues();
    public final FloatValues yFloats = new FloatValues();

    @Override
    public void clear()
    {
        super.clear();

        this.yValues.clear();
        this.yFloats.clear();
    }

    @Override
    public void dispose()
    {
        super.dispose();

        this.yValues.disposeItems();
        this.yFloats.disposeItems();
    }

    @Override
    protected void resizeBuffers(int size)
    {
        super.resizeBuffers(size);

        this.yFloats.setSize(size);
        // Converted with the Y calculator over the same count as X, so xFloats and yFloats line up
        // by position.
        this.yCalculator.transformValues(this.yValues.getItemsArray(), this.yFloats.getItemsArray(), size);
    }
}
