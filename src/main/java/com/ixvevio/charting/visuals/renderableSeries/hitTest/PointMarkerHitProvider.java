/*
 * Hit provider bound to XyRenderPassData; its hitTest reads the series point marker and writes
 * nothing into the HitTestInfo.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;

public class PointMarkerHitProvider extends HitProviderBase<XyRenderPassData>
{
    public PointMarkerHitProvider() {
        super(XyRenderPassData.class);
    }

    @Override
    public void hitTest(HitTestInfo hitTestInfo) {
        renderableSeries.getPointMarker();
    }
}
