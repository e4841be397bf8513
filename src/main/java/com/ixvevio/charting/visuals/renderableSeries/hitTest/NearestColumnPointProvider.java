/*
 * Nearest-X point search bound to column render pass data, with the search itself inherited.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.ColumnRenderPassData;

public class NearestColumnPointProvider extends NearestXPointProviderBase<ColumnRenderPassData>
{
    public NearestColumnPointProvider()
    {
        super(ColumnRenderPassData.class);
    }
}
