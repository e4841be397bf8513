/*
 * Runs the plain nearest-point search without using the radius to limit it, then stores the last
 * argument on hitTestInfo as hitTestRadius for the hit tests that follow.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;

public class NearestHorizontalPointProvider extends NearestXPointProviderBase<XyRenderPassData> {

    public NearestHorizontalPointProvider() {
        super(XyRenderPassData.class);
    }

    @Override
    public void findNearestPointWithinRadius(HitTestInfo hitTestInfo, float left, float top, float right) {
        findNearestPoint(hitTestInfo, left, top);
        hitTestInfo.hitTestRadius = right;
    }
}
