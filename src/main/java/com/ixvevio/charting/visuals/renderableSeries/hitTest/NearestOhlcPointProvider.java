/*
 * Nearest-X point search bound to OHLC render pass data, with the search itself inherited.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.OhlcRenderPassData;

public class NearestOhlcPointProvider extends NearestXPointProviderBase<OhlcRenderPassData>
{
    public NearestOhlcPointProvider()
    {
        super(OhlcRenderPassData.class);
    }
}
