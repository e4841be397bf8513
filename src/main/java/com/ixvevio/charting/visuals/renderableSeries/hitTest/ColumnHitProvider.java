/*
 * Hit-tests column series: the series range check sets the selection, and an X-nearness check sets
 * the hit.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.ColumnRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.XSeriesRenderPassData;

public class ColumnHitProvider extends HitProviderBase<ColumnRenderPassData>
{
    public ColumnHitProvider()
    {
        super(ColumnRenderPassData.class);
    }

    @Override
    public void hitTest(HitTestInfo result)
    {
        result.isSelected = HitTestHelper.isWithinSeriesRange(result.point, renderableSeries, renderPassData);
        // The tolerance passed is half of barLeft from the column render pass data, so a barLeft
        // of 8 gives 4.
        result.isHit = HitTestHelper.isNearX(result, (XSeriesRenderPassData) renderPassData, ((ColumnRenderPassData) renderPassData).barLeft / 2.0f);
    }
}
