/*
 * Holds the hit details of a band series point: its X value, both Y values, the pixel positions of
 * the two band edges and the border colour. update() runs the base update first. It then reads the
 * data values at the inherited pointIndex and reads the pixel coordinates of both edges from the
 * XYY render pass data at the hit's pointIndex. clear() resets every field to its empty state, and
 * subclasses may overwrite the values after this update.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.Color;
import android.graphics.PointF;

import com.ixvevio.charting.model.dataSeries.IXyyDataSeriesValues;
import com.ixvevio.charting.visuals.renderableSeries.FastBandRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.XyyRenderPassData;
import com.ixvevio.drawing.common.PenStyle;

public abstract class BandSeriesInfo extends SeriesInfo<FastBandRenderableSeries>
{
    /**
     * Pixel position of the second Y edge, paired with the inherited hitPoint for the first. It is
     * final, so the same PointF is reused and only its contents change.
     */
    public final PointF secondPoint;
    public Comparable xValue;
    public Comparable y1Value;
    public Comparable y2Value;
    public int penColor;

    public BandSeriesInfo(FastBandRenderableSeries fastBandRenderableSeries)
    {
        super(fastBandRenderableSeries);
        this.secondPoint = new PointF();
    }

    @Override
    public void clear()
    {
        super.clear();
        // NaN coordinates mark the second point as having no position until the next update.
        this.secondPoint.set(Float.NaN, Float.NaN);
        this.xValue = null;
        this.y1Value = null;
        this.y2Value = null;
        this.penColor = 0;
    }

    @Override
    public void update(HitTestInfo hitTestInfo, boolean refresh)
    {
        super.update(hitTestInfo, refresh);
        final IXyyDataSeriesValues bandSeriesData = (IXyyDataSeriesValues) this.renderableSeries.getDataSeries();
        if (bandSeriesData != null)
        {
            this.xValue = (Comparable) bandSeriesData.getXValues().get(this.pointIndex);
            this.y1Value = (Comparable) bandSeriesData.getYValues().get(this.pointIndex);
            this.y2Value = (Comparable) bandSeriesData.getSecondaryYValues().get(this.pointIndex);

            final XyyRenderPassData bandRenderPassData = (XyyRenderPassData) this.renderableSeries.getRenderPassData();
            // For both points the components are stored as (y, x) when isNotFlipped() is true and
            // as (x, y) otherwise.
            if (bandRenderPassData.isNotFlipped())
            {
                this.hitPoint.set(bandRenderPassData.yFloats.get(hitTestInfo.pointIndex), bandRenderPassData.xFloats.get(hitTestInfo.pointIndex));
                this.secondPoint.set(bandRenderPassData.yFloats2.get(hitTestInfo.pointIndex), bandRenderPassData.xFloats.get(hitTestInfo.pointIndex));
            }
            else
            {
                this.hitPoint.set(bandRenderPassData.xFloats.get(hitTestInfo.pointIndex), bandRenderPassData.yFloats.get(hitTestInfo.pointIndex));
                this.secondPoint.set(bandRenderPassData.xFloats.get(hitTestInfo.pointIndex), bandRenderPassData.yFloats2.get(hitTestInfo.pointIndex));
            }
            PenStyle stroke = this.renderableSeries.getBorderStyle();
            // Without a border style the colour falls back to white.
            this.penColor = stroke != null ? stroke.getColor() : Color.WHITE;
        }
    }

    public final CharSequence getFormattedY1Value()
    {
        return this.formatY(this.y1Value);
    }

    public final CharSequence getFormattedY2Value()
    {
        return this.formatY(this.y2Value);
    }
}
