/*
 * Hit result for XY series: beyond the base fields, update reads the X and Y data values at the
 * hit index and fills the hit point from render-pass pixel coordinates.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.model.dataSeries.IXyDataSeriesValues;
import com.ixvevio.charting.visuals.renderableSeries.XyRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;

public class XySeriesInfo<TRenderableSeries extends XyRenderableSeriesBase> extends SeriesInfo<TRenderableSeries>
{
    /**
     * Left null by clear until the next update with a data series.
     */
    public Comparable xValue;
    public Comparable yValue;

    public XySeriesInfo(XyRenderableSeriesBase renderableSeries) {
        super(renderableSeries);
    }


    /**
     * Formats through the Y axis; yValue is null after clear.
     */
    public final CharSequence getYLabel() {
        return formatY(yValue);
    }

    @Override
    public void clear() {
        super.clear();

        this.xValue = null;
        this.yValue = null;
    }

    @Override
    public void update(HitTestInfo hitTestInfo, boolean isActual) {
        // The base update runs first so that pointIndex holds the segment index used below.
        super.update(hitTestInfo, isActual);

        IXyDataSeriesValues dataSeries = (IXyDataSeriesValues)((XyRenderableSeriesBase)renderableSeries).getDataSeries();

        // Without a data series the values and hit point keep their previous contents.
        if(dataSeries != null) {
            // Data values are read at pointIndex, the segment index, while pixels below use
            // hitTestInfo.pointIndex.
            xValue = (Comparable)dataSeries.getXValues().get(pointIndex);
            yValue = (Comparable)dataSeries.getYValues().get(pointIndex);

            final XyRenderPassData rpd = (XyRenderPassData)((XyRenderableSeriesBase)renderableSeries).getRenderPassData();

            // When isNotFlipped is true, the Y pixel goes into hitPoint.x and the X pixel into
            // hitPoint.y; otherwise they are stored in X, Y order.
            if (rpd.isNotFlipped()) {
                hitPoint.set(rpd.yFloats.get(hitTestInfo.pointIndex), rpd.xFloats.get(hitTestInfo.pointIndex));
            } else {
                hitPoint.set(rpd.xFloats.get(hitTestInfo.pointIndex), rpd.yFloats.get(hitTestInfo.pointIndex));
            }
        }
    }
}
