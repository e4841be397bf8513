/*
 * update() runs the base update and then, when the series has data, copies the five OHLC data
 * values at the inherited pointIndex. It places hitPoint on the close value's pixel at the hit's
 * pointIndex. clear() nulls the five values after the base clear, and the formatted getters pass
 * each value through the inherited Y formatting.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.model.dataSeries.IOhlcDataSeriesValues;
import com.ixvevio.charting.visuals.renderableSeries.OhlcRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.data.OhlcRenderPassData;

/**
 * Holds the values of Open, High, Low, Close, X of a hit data-point.
 */
public class OhlcSeriesInfo extends SeriesInfo<OhlcRenderableSeriesBase>
{
    /**
     * Data values here are in the series' own X type rather than pixels, and they are null after
     * clear().
     */
    public Comparable<?> xValue;

    public Comparable<?> openValue;

    public Comparable<?> highValue;

    public Comparable<?> lowValue;

    public Comparable<?> closeValue;

    public OhlcSeriesInfo(OhlcRenderableSeriesBase ohlcRenderableSeries)
    {
        super(ohlcRenderableSeries);
    }

    @Override
    public void clear()
    {
        // The base state is cleared first, so the inherited fields reset together with these
        // values.
        super.clear();
        this.xValue = null;
        this.openValue = null;
        this.highValue = null;
        this.lowValue = null;
        this.closeValue = null;
    }

    @Override
    public void update(HitTestInfo hitTestInfo, boolean refresh)
    {
        super.update(hitTestInfo, refresh);
        // A missing data series skips the whole refresh and leaves these fields as they were.
        IOhlcDataSeriesValues ohlcSeriesData = (IOhlcDataSeriesValues) this.renderableSeries.getDataSeries();
        if (ohlcSeriesData != null)
        {
            // Data values are read at the inherited pointIndex, while the pixels below are read at
            // hitTestInfo.pointIndex.
            this.xValue = (Comparable) ohlcSeriesData.getXValues().get(this.pointIndex);
            this.openValue = (Comparable) ohlcSeriesData.getOpenValues().get(this.pointIndex);
            this.highValue = (Comparable) ohlcSeriesData.getHighValues().get(this.pointIndex);
            this.lowValue = (Comparable) ohlcSeriesData.getLowValues().get(this.pointIndex);
            this.closeValue = (Comparable) ohlcSeriesData.getCloseValues().get(this.pointIndex);

            // This unchecked cast needs OHLC render pass data, and any other pass type throws
            // ClassCastException.
            OhlcRenderPassData ohlcRenderPassData = (OhlcRenderPassData) renderableSeries.getRenderPassData();
            // The components are (close, x) when isNotFlipped() is true and (x, close) otherwise,
            // so the marker sits on the close value rather than on the high or low.
            if (ohlcRenderPassData.isNotFlipped())
            {
                this.hitPoint.set(ohlcRenderPassData.closeFloats.get(hitTestInfo.pointIndex), ohlcRenderPassData.xFloats.get(hitTestInfo.pointIndex));
            }
            else
            {
                this.hitPoint.set(ohlcRenderPassData.xFloats.get(hitTestInfo.pointIndex), ohlcRenderPassData.closeFloats.get(hitTestInfo.pointIndex));
            }
        }
    }

    /**
     * Gets formatted Open value, see {@link #openValue}
     */
    public final CharSequence getFormattedOpenValue()
    {
        return this.formatY(this.openValue);
    }

    /**
     * Gets formatted High value, see {@link #highValue}
     */
    public final CharSequence getFormattedHighValue()
    {
        return this.formatY(this.highValue);
    }

    /**
     * Gets formatted Low value, see {@link #lowValue}
     */
    public final CharSequence getFormattedLowValue()
    {
        return this.formatY(this.lowValue);
    }

    /**
     * Gets formatted Close value, see {@link #closeValue}
     */
    public final CharSequence getFormattedCloseValue()
    {
        return this.formatY(this.closeValue);
    }
}
