package com.ixvevio.charting.visuals.renderableSeries.hitTest;

/**
 * XY provider that produces interpolating series info instead of snapped info.
 */
public class LerpXySeriesInfoProvider extends DefaultXySeriesInfoProvider
{
    @Override
    protected XySeriesInfo getSeriesInfoInternal()
    {
        return new LerpXySeriesInfo(renderableSeries);
    }
}
