/*
 * Finds the point closest in X to a screen position for series with X render pass data and records
 * that point through HitTestHelper.addHitPoint.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.XSeriesRenderPassData;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.data.model.SciListUtil;
import com.ixvevio.data.numerics.SearchMode;

public abstract class NearestXPointProviderBase<T extends XSeriesRenderPassData> extends NearestPointProviderBase<T>
{
    protected NearestXPointProviderBase(Class dataClass)
    {
        super(dataClass);
    }

    @Override
    public void findNearestPoint(HitTestInfo result, float xPos, float yPos)
    {
        final FloatValues xValues = ((XSeriesRenderPassData) renderPassData).xFloats;
        // Only xPos drives the search, which covers the whole xFloats array in nearest mode and
        // takes its filter flag from the pass data.
        final int closestXIndex = SciListUtil.instance().findIndex(xValues.getItemsArray(), 0, xValues.size(), ((XSeriesRenderPassData) renderPassData).isFilterEnabled(), xPos, SearchMode.Nearest);
        // The point is recorded with a distance of 0.
        HitTestHelper.addHitPoint(result, xPos, yPos, 0f, (XSeriesRenderPassData) renderPassData, closestXIndex);
    }
}
