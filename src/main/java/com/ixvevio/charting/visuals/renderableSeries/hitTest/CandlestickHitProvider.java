/*
 * Hit-tests candlestick series: the series range check sets the selection, and an X-nearness check
 * sets the hit.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.OhlcRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.XSeriesRenderPassData;

public class CandlestickHitProvider extends HitProviderBase<OhlcRenderPassData>
{
    public CandlestickHitProvider()
    {
        super(OhlcRenderPassData.class);
    }

    @Override
    public void hitTest(HitTestInfo result)
    {
        result.isSelected = HitTestHelper.isWithinSeriesRange(result.point, renderableSeries, renderPassData);
        // Half the candle width is passed as the X tolerance, so a width of 10 gives a tolerance
        // of 5.
        result.isHit = HitTestHelper.isNearX(result, (XSeriesRenderPassData) renderPassData, ((OhlcRenderPassData) renderPassData).width / 2.0f);
    }
}
