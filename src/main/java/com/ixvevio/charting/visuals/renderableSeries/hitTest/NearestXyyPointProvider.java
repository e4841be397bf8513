/*
 * Nearest-X point search bound to XYY render pass data, with the search logic inherited unchanged.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.XyyRenderPassData;

public class NearestXyyPointProvider extends NearestXPointProviderBase<XyyRenderPassData>
{
    public NearestXyyPointProvider()
    {
        super(XyyRenderPassData.class);
    }
}
