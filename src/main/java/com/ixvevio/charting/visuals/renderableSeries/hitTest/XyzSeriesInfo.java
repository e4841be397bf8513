/*
 * Abstract SeriesInfo subtype for XYZ series whose constructor passes no renderable series to the
 * base.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;

public abstract class XyzSeriesInfo<TRenderableSeries extends IRenderableSeries> extends SeriesInfo<TRenderableSeries>
{
    protected XyzSeriesInfo() {
        super(null);
    }
}
