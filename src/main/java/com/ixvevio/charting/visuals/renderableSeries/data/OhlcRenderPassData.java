/*
 * Pass data for open, high, low and close series: the X buffers plus four price arrays in data
 * units, four float arrays holding their screen coordinates, and a bar width. There is no single Y
 * array here; the four price arrays take its place, and each is converted with the Y calculator.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.FloatValues;

public class OhlcRenderPassData extends XSeriesRenderPassData
{
    public final DoubleValues openValues = new DoubleValues();
    public final DoubleValues highValues = new DoubleValues();
    public final DoubleValues lowValues = new DoubleValues();
    public final DoubleValues closeValues = new DoubleValues();

    public final FloatValues openFloats = new FloatValues();
    public final FloatValues highFloats = new FloatValues();
    public final FloatValues lowFloats = new FloatValues();
    public final FloatValues closeFloats = new FloatValues();

    /**
     * Set to NaN by both clear and dispose.
     */
    public float width;

    @Override
    public void clear()
    {
        super.clear();

        this.openValues.clear();
        this.openFloats.clear();

        this.highValues.clear();
        this.highFloats.clear();

        this.lowValues.clear();
        this.lowFloats.clear();

        this.closeValues.clear();
        this.closeFloats.clear();

        this.width = Float.NaN;
    }

    @Override
    public void dispose()
    {
        super.dispose();
        this.openValues.disposeItems();
        this.openFloats.disposeItems();

        this.highValues.disposeItems();
        this.highFloats.disposeItems();

        this.lowValues.disposeItems();
        this.lowFloats.disposeItems();

        this.closeValues.disposeItems();
        this.closeFloats.disposeItems();

        this.width = Float.NaN;
    }

    @Override
    protected void resizeBuffers(int size)
    {
        // The base converts X first; then each float array is sized to the point count before the
        // Y calculator writes that many converted prices into its backing array, so 50 points give
        // four 50-entry float arrays.
        super.resizeBuffers(size);

        this.openFloats.setSize(size);
        yCalculator.transformValues(this.openValues.getItemsArray(), this.openFloats.getItemsArray(), size);

        this.highFloats.setSize(size);
        yCalculator.transformValues(this.highValues.getItemsArray(), this.highFloats.getItemsArray(), size);

        this.lowFloats.setSize(size);
        yCalculator.transformValues(this.lowValues.getItemsArray(), this.lowFloats.getItemsArray(), size);

        this.closeFloats.setSize(size);
        yCalculator.transformValues(this.closeValues.getItemsArray(), this.closeFloats.getItemsArray(), size);
    }
}
