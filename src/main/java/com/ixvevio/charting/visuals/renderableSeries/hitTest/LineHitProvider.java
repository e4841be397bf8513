/*
 * Hit-tests line series with the series range check from HitTestHelper.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.LineRenderPassData;

public class LineHitProvider extends HitProviderBase<LineRenderPassData>
{
    public LineHitProvider()
    {
        super(LineRenderPassData.class);
    }

    @Override
    public void hitTest(HitTestInfo result)
    {
        // A single result feeds both flags, so a line is selected exactly when it is hit.
        result.isSelected = result.isHit = HitTestHelper.isWithinSeriesRange(result.point, renderableSeries, renderPassData);
    }
}
