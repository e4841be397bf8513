/*
 * Converts an existing hit result into the isHit and isWithinDataBounds flags for heatmaps, with
 * no geometry of its own. Both hitTest and verticalSliceHitTest report a hit exactly when
 * hitTestInfo.hitFlags is non-zero.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.UniformHeatmapRenderPassData;

public class UniformHeatmapHitProvider extends HitProviderBase<UniformHeatmapRenderPassData> {
    public UniformHeatmapHitProvider() {
        super(UniformHeatmapRenderPassData.class);
    }

    private static void setHitResult(HitTestInfo hitTestInfo) {
        // Both flags receive the same value, so a touch is either a hit inside the data or
        // neither.
        boolean flag = hitTestInfo.hitFlags != 0;

        hitTestInfo.isWithinDataBounds = flag;
        hitTestInfo.isHit = flag;
    }

    @Override
    public void hitTest(HitTestInfo hitTestInfo) {
        setHitResult(hitTestInfo);
    }

    @Override
    public void verticalSliceHitTest(HitTestInfo hitTestInfo) {
        setHitResult(hitTestInfo);
    }
}
