/*
 * XY series info typed to fixed error bars series. It adds nothing and relies on the XY base for
 * its values and positions.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.FastFixedErrorBarsRenderableSeries;

public class FixedErrorBarsSeriesInfo extends XySeriesInfo<FastFixedErrorBarsRenderableSeries>
{
    public FixedErrorBarsSeriesInfo(FastFixedErrorBarsRenderableSeries renderableSeries)
    {
        super(renderableSeries);
    }
}
