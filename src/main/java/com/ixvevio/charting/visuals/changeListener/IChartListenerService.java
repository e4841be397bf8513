/*
 * A chart listener that also keeps other listeners to forward to.
 */
package com.ixvevio.charting.visuals.changeListener;

public interface IChartListenerService extends IChartListener
{
    void addListener(IChartListener layer);

    void removeListener(IChartListener layer);
}
