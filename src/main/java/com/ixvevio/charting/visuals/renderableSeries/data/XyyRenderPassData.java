/*
 * Adds a second Y buffer and its float form on top of the XY buffers, for series that draw two
 * values per X.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.FloatValues;

public abstract class XyyRenderPassData extends XyRenderPassData
{
    public final DoubleValues yValues2 = new DoubleValues();
    public final FloatValues yFloats2 = new FloatValues();

    @Override
    public void clear()
    {
        super.clear();
        this.yValues2.clear();
        this.yFloats2.clear();
    }

    @Override
    public void dispose()
    {
        super.dispose();
        this.yValues2.disposeItems();
        this.yFloats2.disposeItems();
    }

    @Override
    protected void resizeBuffers(int size)
    {
        super.resizeBuffers(size);

        this.yFloats2.setSize(size);
        // The second Y uses the same Y calculator as the first, so both share one vertical scale.
        this.yCalculator.transformValues(this.yValues2.getItemsArray(), this.yFloats2.getItemsArray(), size);
    }
}
