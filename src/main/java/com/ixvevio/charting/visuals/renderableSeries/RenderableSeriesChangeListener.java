/*
 * Callback registered through addChangeListener; it is handed the series core whose state changed.
 */
package com.ixvevio.charting.visuals.renderableSeries;

public interface RenderableSeriesChangeListener
{
    void onRenderableSeriesChanged(IRenderableSeriesCore renderableSeries);
}
