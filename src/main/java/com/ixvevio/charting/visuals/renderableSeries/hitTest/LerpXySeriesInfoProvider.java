/*
 * XY info provider that substitutes LerpXySeriesInfo and keeps the default XY tooltips and
 * modifier handling.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.XyRenderableSeriesBase;

public class LerpXySeriesInfoProvider extends DefaultXySeriesInfoProvider
{
    @Override
    protected XySeriesInfo<? extends XyRenderableSeriesBase> getSeriesInfoInternal()
    {
        return new LerpXySeriesInfo(renderableSeries);
    }
}
