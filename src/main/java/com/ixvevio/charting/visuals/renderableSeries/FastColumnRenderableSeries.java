/*
 * Abstract column series that adds nothing of its own: it only forwards the render-pass buffer,
 * hit provider and nearest-point provider to BaseColumnRenderableSeries, so each concrete column
 * type supplies all three.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.visuals.renderableSeries.data.ColumnRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;

public abstract class FastColumnRenderableSeries extends BaseColumnRenderableSeries
{
    protected FastColumnRenderableSeries(ColumnRenderPassData renderPassData, IHitProvider hitProvider, INearestPointProvider nearestPointProvider)
    {
        super(renderPassData, hitProvider, nearestPointProvider);
    }
}
