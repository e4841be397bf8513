/*
 * Changes only the series info factory; renderableSeries and all other behaviour come from
 * DefaultBandSeriesInfoProvider.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

/**
 * Band provider that produces interpolating series info instead of snapped info.
 */
public class LerpBandSeriesInfoProvider extends DefaultBandSeriesInfoProvider
{
    @Override
    protected BandSeriesInfo getSeriesInfoInternal()
    {
        return new LerpBandSeriesInfo(renderableSeries);
    }
}
