/*
 * XY pass data plus the left and right bar edges, which clear resets to NaN.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

public abstract class ColumnRenderPassData extends XyRenderPassData
{
    public float barLeft;
    public float barRight;

    @Override
    public void clear()
    {
        super.clear();

        this.barLeft = Float.NaN;
        this.barRight = Float.NaN;
    }
}
