/*
 * Adds the X buffers that every pass data has: X in data units, X as screen floats, and an index
 * list. The point count is the size of xValues, so it is whatever was last written there.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.core.model.IntegerValues;

public abstract class XSeriesRenderPassData extends SeriesRenderPassData
{
    public final DoubleValues xValues = new DoubleValues();
    public final FloatValues xFloats = new FloatValues();
    public final IntegerValues indices = new IntegerValues();

    @Override
    public final int getPointCount()
    {
        return this.xValues.size();
    }

    @Override
    public void clear()
    {
        super.clear();

        this.xValues.clear();
        this.xFloats.clear();
        this.indices.clear();
    }

    @Override
    public void dispose()
    {
        super.dispose();

        this.xValues.disposeItems();
        this.xFloats.disposeItems();
        this.indices.disposeItems();
    }

    @Override
    protected void resizeBuffers(int size)
    {
        this.xFloats.setSize(size);
        // xFloats is sized first because transformValues writes up to size entries into its
        // backing array.
        this.xCalculator.transformValues(this.xValues.getItemsArray(), this.xFloats.getItemsArray(), size);
    }
}
