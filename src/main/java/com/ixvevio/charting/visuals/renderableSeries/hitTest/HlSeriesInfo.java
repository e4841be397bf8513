/*
 * Abstract series info base that passes a null series to its parent.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

public abstract class HlSeriesInfo<TRenderableSeries> extends SeriesInfo<TRenderableSeries>
{
    protected HlSeriesInfo()
    {
        super(null);
    }
}
