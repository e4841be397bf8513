/*
 * Base for series with one X array and two Y arrays, resampling both Y arrays against the shared X
 * into an XyyRenderPassData. When resampling is needed, each Y array is resampled on its own into
 * reusable scratch series, their kept indices are merged, and X, Y and second Y are then all
 * filled from that single index list so the three buffers stay in step. Otherwise the first Y goes
 * through the resampler with ResamplingMode.None straight into the pass data, and the second Y is
 * filled from the indices that produced.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.model.dataSeries.IXyyDataSeriesValues;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.XyyRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.core.model.IntegerValues;
import com.ixvevio.data.model.IndexRange;
import com.ixvevio.data.model.Point2DSeries;
import com.ixvevio.data.numerics.ResamplingMode;
import com.ixvevio.data.numerics.pointresamplers.IPointResampler;
import com.ixvevio.data.numerics.pointresamplers.IPointResamplerFactory;
import com.ixvevio.data.numerics.pointresamplers.PointResamplerUtil;

public abstract class XyyRenderableSeriesBase extends BaseRenderableSeries
{
    /**
     * Scratch targets reused across passes, emptied after each resampling and released in
     * initRenderPassData.
     */
    private final Point2DSeries firstYSeries = new Point2DSeries();
    private final Point2DSeries secondYSeries = new Point2DSeries();

    protected XyyRenderableSeriesBase(XyyRenderPassData renderPassData, IHitProvider hitProvider, INearestPointProvider nearestPointProvider)
    {
        super(renderPassData, hitProvider, nearestPointProvider);
    }

    private void resampleSeries(XyyRenderPassData renderPassData, IXyyDataSeriesValues seriesValues, ResamplingMode resamplingMode, IPointResamplerFactory pointResamplerFactory)
    {
        final boolean sorted = seriesValues.isSorted();
        final boolean isEvenlySpaced = seriesValues.isEvenlySpaced();
        final IPointResampler pointResampler = pointResamplerFactory.createResampler(seriesValues.getXType(), seriesValues.getYType());

        final IndexRange indexRange = renderPassData.indexRange;
        final ICoordinateCalculator xCalc = renderPassData.getXCalculator();

        final int pixelCount = xCalc.getMajorCount();
        final boolean logarithmNotation = xCalc.isLogarithmic();
        final double xMax = xCalc.getMax();
        final double xMin = xCalc.getMin();

        // The decision rests on the mode, the visible index range and the pixel count; when it
        // says no, the single-pass branch below is taken.
        if (PointResamplerUtil.isResamplingRequired(resamplingMode, indexRange, pixelCount))
        {
            pointResampler.resample(firstYSeries, seriesValues.getXValues(), seriesValues.getYValues(), resamplingMode, indexRange, logarithmNotation, isEvenlySpaced, sorted, pixelCount, xMax, xMin);
            pointResampler.resample(secondYSeries, seriesValues.getXValues(), seriesValues.getSecondaryYValues(), resamplingMode, indexRange, logarithmNotation, isEvenlySpaced, sorted, pixelCount, xMax, xMin);

            try
            {
                final IntegerValues indices = renderPassData.indices;
                // combine the indices kept for both Y series into one index list
                DrawingHelper.mergeIndices(firstYSeries.indices, secondYSeries.indices, indices);

                // On a logarithmic X axis the X buffer is filled by DrawingHelper.fillWithIndices
                // from the merged indices rather than through the source X values' fillValues.
                if (logarithmNotation)
                {
                    DrawingHelper.fillWithIndices(renderPassData.xValues, indices);
                }
                else
                {
                    seriesValues.getXValues().fillValues(renderPassData.xValues, indices);
                }

                // Both Y buffers are filled from the same merged index list as X, which keeps
                // xValues, yValues and yValues2 in step.
                seriesValues.getYValues().fillValues(renderPassData.yValues, indices);
                seriesValues.getSecondaryYValues().fillValues(renderPassData.yValues2, indices);
            }
            finally
            {
                // Cleared in finally, so a failed fill still leaves both scratch series empty for
                // the next pass.
                firstYSeries.clear();
                secondYSeries.clear();
            }
        }
        else
        {
            final Point2DSeries series = new Point2DSeries(renderPassData.xValues, renderPassData.yValues, renderPassData.indices);
            // Mode None is forced here; only the first Y goes through the resampler, writing X, Y
            // and indices into the pass data.
            pointResampler.resample(series, seriesValues.getXValues(), seriesValues.getYValues(), ResamplingMode.None, indexRange, logarithmNotation, isEvenlySpaced, sorted, pixelCount, xMax, xMin);

            final IntegerValues indices = renderPassData.indices;
            // The second Y reuses those indices, so it matches the first Y point for point.
            seriesValues.getSecondaryYValues().fillValues(renderPassData.yValues2, indices);
        }
    }

    @Override
    protected void initRenderPassData()
    {
        // The scratch series are released after the base reset, so their storage does not outlive
        // the pass data reset.
        super.initRenderPassData();
        firstYSeries.disposeItems();
        secondYSeries.disposeItems();
    }

    @Override
    protected void resample(ISeriesRenderPassData renderPassData, IDataSeries seriesValues, ResamplingMode resamplingMode, IPointResamplerFactory pointResamplerFactory)
    {
        resampleSeries((XyyRenderPassData) renderPassData, (IXyyDataSeriesValues) seriesValues, resamplingMode, pointResamplerFactory);
    }

    @Override
    protected final boolean isValidDataSeries(IDataSeries dataSeries)
    {
        return dataSeries instanceof IXyyDataSeriesValues;
    }
}
