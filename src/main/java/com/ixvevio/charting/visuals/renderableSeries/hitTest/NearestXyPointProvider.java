/*
 * Nearest-X point search bound to XY render pass data, with the search itself inherited.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;

public class NearestXyPointProvider extends NearestXPointProviderBase<XyRenderPassData>
{
    public NearestXyPointProvider()
    {
        super(XyRenderPassData.class);
    }
}
