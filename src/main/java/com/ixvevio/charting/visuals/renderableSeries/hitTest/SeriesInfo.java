/*
 * Per-series hit result that tooltips read. update first refreshes the name and data type from the
 * live series, then copies the point index and hit and selection flags from a HitTestInfo. clear
 * returns every field to its empty sentinel: a NaN hit point, index -1 and a null type.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;

import com.ixvevio.charting.model.dataSeries.DataSeriesType;
import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;

public abstract class SeriesInfo<T extends IRenderableSeries> extends SeriesInfoCore<T> implements IHitTestInfoUpdatable
{
    /**
     * Final and mutated in place with set, so holders of this PointF see each new position.
     */
    public final PointF hitPoint;

    public DataSeriesType dataSeriesType;
    public int pointIndex;
    public boolean selected;

    @SuppressWarnings("unchecked")
    public SeriesInfo(IRenderableSeries renderableSeries) {
        // The cast to T is unchecked, so a series of the wrong type is not rejected here.
        super((T) renderableSeries);
        this.hitPoint = new PointF();
        // -1 means no data point has been hit yet.
        pointIndex = -1;
    }

    /**
     * Delegates to the Y axis, so labels match the axis formatting.
     */
    protected final CharSequence formatY(Comparable value){
        return getRenderableSeries().getYAxis().formatValue(value);
    }

    public void refreshFromSeries() {
        // The field named seriesIndex receives the stroke color, and tooltips later pass it to
        // setSeriesColor.
        seriesIndex = getRenderableSeries().getStrokeColor();

        IDataSeries dataSeries = getRenderableSeries().getDataSeries();
        // Without a data series, name and type are cleared so values from an earlier series do not
        // remain.
        if(dataSeries != null) {
            seriesName = dataSeries.getSeriesName();
            dataSeriesType = dataSeries.getDataSeriesType();
        }
        else {
            seriesName = null;
            dataSeriesType = null;
        }
    }

    @Override
    public void clear() {
        super.clear();

        // NaN coordinates mark that there is no hit point.
        hitPoint.set(Float.NaN, Float.NaN);
        dataSeriesType = null;
        pointIndex = -1;
        selected = false;
    }

    public final IRenderableSeries getRenderableSeries() {
        return (IRenderableSeries)renderableSeries;
    }

    @Override
    public void update(HitTestInfo hitTestInfo, boolean isActual) {
        // Refreshing first means name and type reflect the series at the moment of the hit.
        refreshFromSeries();
        // The segment index is used as the point index, and subclasses use it to read data values.
        this.pointIndex = hitTestInfo.segmentIndex;

        this.hasHit = hitTestInfo.isHit;
        this.selected = hitTestInfo.isSelected;
    }
}
