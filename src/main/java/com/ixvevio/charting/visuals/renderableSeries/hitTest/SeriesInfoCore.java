package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeriesCore;
import com.ixvevio.core.framework.ICleanable;

/**
 * Base for series hit results: it keeps the series reference it was built with plus an index, a
 * name and a hit flag, and clear resets all three.
 */
public abstract class SeriesInfoCore<T extends IRenderableSeriesCore> implements ICleanable
{
    /**
     * Final, so one info object always describes the same series; clear does not touch it.
     */
    public final T renderableSeries;

    public int seriesIndex;
    public String seriesName;
    public boolean hasHit = false;

    protected SeriesInfoCore(T renderableSeries) {
        this.renderableSeries = renderableSeries;
    }

    @Override
    public void clear() {
        seriesIndex = 0;
        seriesName = null;
        hasHit = false;
    }
}
