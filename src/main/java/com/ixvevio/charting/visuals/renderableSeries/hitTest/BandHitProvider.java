/*
 * Hit-tests band series with the series range check from HitTestHelper against band render pass
 * data.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.BandRenderPassData;

public class BandHitProvider extends HitProviderBase<BandRenderPassData>
{
    public BandHitProvider()
    {
        super(BandRenderPassData.class);
    }

    @Override
    public void hitTest(HitTestInfo result)
    {
        // A single range result sets both flags, so a band is selected exactly when it is hit.
        result.isSelected = result.isHit = HitTestHelper.isWithinSeriesRange(result.point, renderableSeries, renderPassData);
    }
}
