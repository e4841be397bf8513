/*
 * Abstract SeriesInfo subtype whose constructor passes no renderable series to the base.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;

public abstract class UniformHeatmapSeriesInfo extends SeriesInfo<IRenderableSeries>
{
    protected UniformHeatmapSeriesInfo() {
        super(null);
    }
}
