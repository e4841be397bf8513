/*
 * Base for series drawn from one X array and one Y array: it accepts only IXyDataSeriesValues and
 * resamples them into the XyRenderPassData buffers. The resampler is picked by the series' X and Y
 * value types, and the X calculator supplies the pixel count and the visible minimum and maximum.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.model.dataSeries.IXyDataSeriesValues;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.DefaultXySeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.data.model.IndexRange;
import com.ixvevio.data.model.Point2DSeries;
import com.ixvevio.data.numerics.ResamplingMode;
import com.ixvevio.data.numerics.pointresamplers.IPointResampler;
import com.ixvevio.data.numerics.pointresamplers.IPointResamplerFactory;

public abstract class XyRenderableSeriesBase extends BaseRenderableSeries
{
    protected XyRenderableSeriesBase(XyRenderPassData renderPassData, IHitProvider hitProvider, INearestPointProvider nearestPointProvider)
    {
        super(renderPassData, hitProvider, nearestPointProvider);

        // Every XY series gets the default XY info provider here.
        setSeriesInfoProvider(new DefaultXySeriesInfoProvider());
    }

    private void resampleSeries(XyRenderPassData renderPassData, IXyDataSeriesValues dataSeriesValues, ResamplingMode resamplingMode, IPointResamplerFactory resamplerFactory)
    {
        final IPointResampler pointResampler = resamplerFactory.createResampler(dataSeriesValues.getXType(), dataSeriesValues.getYType());
        // The resampler's target is a Point2DSeries made from the pass data's own xValues, yValues
        // and indices rather than from scratch storage.
        final Point2DSeries series = new Point2DSeries(renderPassData.xValues, renderPassData.yValues, renderPassData.indices);

        final IndexRange indexRange = renderPassData.indexRange;
        final ICoordinateCalculator xCalc = renderPassData.getXCalculator();

        final boolean sorted = dataSeriesValues.isSorted();
        final boolean isEvenlySpaced = dataSeriesValues.isEvenlySpaced();
        final boolean isXLog = xCalc.isLogarithmic();
        // The X calculator's major count is what the resampler receives as its pixel count,
        // alongside the calculator's visible min and max.
        final int pixelsCount = xCalc.getMajorCount();
        final double xMax = xCalc.getMax();
        final double xMin = xCalc.getMin();
        pointResampler.resample(series, dataSeriesValues.getXValues(), dataSeriesValues.getYValues(), resamplingMode, indexRange, isXLog, isEvenlySpaced, sorted, pixelsCount, xMax, xMin);
    }

    @Override
    protected void resample(ISeriesRenderPassData renderPassData, IDataSeries dataSeriesValues, ResamplingMode resamplingMode, IPointResamplerFactory resamplerFactory)
    {
        // Both casts throw ClassCastException for pass data or series of another shape;
        // isValidDataSeries is the check for the series side.
        resampleSeries((XyRenderPassData) renderPassData, (IXyDataSeriesValues) dataSeriesValues, resamplingMode, resamplerFactory);
    }

    @Override
    protected final boolean isValidDataSeries(IDataSeries dataSeries)
    {
        return dataSeries instanceof IXyDataSeriesValues;
    }
}
