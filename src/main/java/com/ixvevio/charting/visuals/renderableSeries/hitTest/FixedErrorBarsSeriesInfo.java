package com.ixvevio.charting.visuals.renderableSeries.hitTest;

public abstract class FixedErrorBarsSeriesInfo extends XySeriesInfo<Object>
{
    protected FixedErrorBarsSeriesInfo()
    {
        // Built without a series, so one must be supplied before update reads it.
        super(null);
    }
}
