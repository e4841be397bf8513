/*
 * Marker interface with no methods; SciPieChartSurface.setRenderedListener accepts an instance of
 * it.
 */
package com.ixvevio.charting.visuals;

public interface ISciPieChartSurfaceRenderedListener
{
}
