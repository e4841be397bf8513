/*
 * Shared base for OHLC series. It accepts only data series that supply OHLC values and resamples
 * them into OhlcRenderPassData. Before each render it computes the bar pixel width, it widens the
 * data range to make room for bars, and it supplies the thin-bar drawing used when bars are
 * narrow. Resampling fills the pass buffers, onPreRender then sets the width, and the subclasses'
 * drawSeries read both. The up and down pen styles and the bar width fraction are SmartProperties
 * that notify the shared callback.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.model.dataSeries.IOhlcDataSeriesValues;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.OhlcRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.DefaultOhlcSeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyDouble;
import com.ixvevio.core.model.IntegerValues;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.IndexRange;
import com.ixvevio.data.model.Point2DSeries;
import com.ixvevio.data.numerics.ResamplingMode;
import com.ixvevio.data.numerics.pointresamplers.IPointResampler;
import com.ixvevio.data.numerics.pointresamplers.IPointResamplerFactory;
import com.ixvevio.data.numerics.pointresamplers.PointResamplerUtil;
import com.ixvevio.drawing.common.DrawingContextFactory;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IDrawingContext;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.SolidPenStyle;

public abstract class OhlcRenderableSeriesBase extends BaseRenderableSeries
{
    protected final SmartProperty<PenStyle> upPenStyle = new SmartProperty<>(callback, SolidPenStyle.DEFAULT);
    protected final SmartProperty<PenStyle> downPenStyle = new SmartProperty<>(callback, SolidPenStyle.DEFAULT);
    /**
     * At 0.8 each bar takes 80% of the space between points, leaving a 20% gap.
     */
    protected final SmartPropertyDouble barWidthFraction = new SmartPropertyDouble(callback, 0.8);

    /**
     * minPoints and maxPoints are scratch buffers reused by every resample. They are cleared after
     * each merge, and their items are disposed when the pass data is reinitialised.
     */
    private final Point2DSeries minPoints = new Point2DSeries();
    private final Point2DSeries maxPoints = new Point2DSeries();

    protected OhlcRenderableSeriesBase(OhlcRenderPassData renderPassData, IHitProvider hitProvider, INearestPointProvider nearestPointProvider)
    {
        super(renderPassData, hitProvider, nearestPointProvider);
        setSeriesInfoProvider(new DefaultOhlcSeriesInfoProvider());
    }

    @Override
    protected void resample(ISeriesRenderPassData renderPassData, IDataSeries dataSeries, ResamplingMode resamplingMode, IPointResamplerFactory resamplerFactory)
    {
        // The casts assume an OhlcRenderPassData buffer and a source that passes
        // isValidDataSeries.
        resampleOhlcValues((OhlcRenderPassData) renderPassData, (IOhlcDataSeriesValues) dataSeries, resamplingMode, resamplerFactory);
    }

    @Override
    protected final boolean isValidDataSeries(IDataSeries source)
    {
        return source instanceof IOhlcDataSeriesValues;
    }

    /**
     * Used when bars are one pixel wide or less. It draws with default pens, takes no opacity and
     * has no zero-opacity exit.
     */
    protected final void drawOhlcBarsSimple(IAssetManager2D assetManager, ISeriesDrawingManager drawingManager, OhlcRenderPassData ohlcRenderPassData)
    {
        PenStyle upPenStyle = getUpPenStyle();
        PenStyle downPenStyle = getDownPenStyle();

        // A null style on either side draws nothing.
        if(upPenStyle == null || downPenStyle == null)
        {
            return;
        }

        final boolean strokesVisible = upPenStyle.isVisible() || downPenStyle.isVisible();

        if (!strokesVisible)
        {
            return;
        }

        final IPen2D upPen = assetManager.getDefaultPen(upPenStyle);
        final IPen2D downPen = assetManager.getDefaultPen(downPenStyle);
        final IDrawingContext penPrimitiveContext = DrawingContextFactory.penLines;

        getPaletteProvider();

        // Only x, high and low pixel coordinates are passed. Up or down comes from the raw open
        // and close values.
        drawingManager.drawOhlcBars(penPrimitiveContext, upPen, downPen, ohlcRenderPassData.xFloats, ohlcRenderPassData.highFloats,
                ohlcRenderPassData.lowFloats, ohlcRenderPassData.openValues, ohlcRenderPassData.closeValues);
    }

    @Override
    protected void initRenderPassData()
    {
        super.initRenderPassData();
        // Disposes the scratch items so a new pass starts with empty buffers.
        minPoints.disposeItems();
        maxPoints.disposeItems();
    }

    public final PenStyle getDownPenStyle()
    {
        return downPenStyle.getValue();
    }

    public final PenStyle getUpPenStyle()
    {
        return upPenStyle.getValue();
    }

    public final void setDownPenStyle(PenStyle value)
    {
        downPenStyle.setValue(value);
    }

    public final void setUpPenStyle(PenStyle value)
    {
        upPenStyle.setValue(value);
    }

    public final double getBarWidthFraction()
    {
        return barWidthFraction.getValue();
    }

    @Override
    public IRange getDataRange()
    {
        IRange range = super.getDataRange();

        // The range is widened in place using the point count and the bar fraction, so edge bars
        // are not cut off.
        DrawingHelper.expandRangeByBarWidth(range, getDataSeries().getCount(), getBarWidthFraction());

        return range;
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider)
    {
        super.applyThemeProvider(themeProvider);
        // Applied after the base, only where each property accepts setValueIfUpdatable.
        downPenStyle.setValueIfUpdatable(themeProvider.getErrorLineStyle());
        upPenStyle.setValueIfUpdatable(themeProvider.getAxisBandBorderStyle());
    }

    @Override
    protected void onPreRender(IAssetManager2D assetManager, RenderPassState renderPassState)
    {
        super.onPreRender(assetManager, renderPassState);

        final OhlcRenderPassData ohlcRenderPassData = (OhlcRenderPassData) getRenderPassData();

        ICoordinateCalculator xCalculator = ohlcRenderPassData.getXCalculator();
        // Gives the pixel spacing between points for the x calculator's major count. For example,
        // a 10 px spacing with a 0.8 fraction stores a width of 8.
        double width = DrawingHelper.calculateDataPointWidth(ohlcRenderPassData.xFloats, xCalculator.getMajorCount());

        ohlcRenderPassData.width = (float) (width * getBarWidthFraction());
    }

    /**
     * Fills the OHLC pass buffers for the visible index range, either by reducing points through
     * min and max resampling or by taking every point in range.
     */
    private void resampleOhlcValues(OhlcRenderPassData renderPassData, IOhlcDataSeriesValues source, ResamplingMode mode, IPointResamplerFactory resamplerFactory)
    {
        // The resampler is chosen by the source's x and y value types.
        final IPointResampler pointResampler = resamplerFactory.createResampler(source.getXType(), source.getYType());
        final ICoordinateCalculator xCalculator = renderPassData.getXCalculator();
        final IndexRange range = renderPassData.indexRange;
        int xViewportSize = xCalculator.getMajorCount();
        // The x calculator's logarithmic flag drives both the resampler's log argument and the x
        // fill branch below.
        boolean yLogarithmic = xCalculator.isLogarithmic();
        double xMax = xCalculator.getMax();
        double xMin = xCalculator.getMin();

        boolean sorted = source.isSorted();
        boolean evenlySpaced = source.isEvenlySpaced();

        if(PointResamplerUtil.isResamplingRequired(mode, range, xViewportSize))
        {
            // Highs are resampled with Max and lows with Min, so both peaks and troughs keep their
            // indices.
            pointResampler.resample(maxPoints, source.getXValues(), source.getHighValues(), ResamplingMode.Max, range, yLogarithmic, evenlySpaced, sorted, xViewportSize, xMax, xMin);
            pointResampler.resample(minPoints, source.getXValues(), source.getLowValues(), ResamplingMode.Min, range, yLogarithmic, evenlySpaced, sorted, xViewportSize, xMax, xMin);

            IntegerValues outputIndexes = renderPassData.indices;

            try
            {
                // The two index lists merge into one output index list, so a bar survives if it
                // held either an extreme high or an extreme low.
                DrawingHelper.mergeIndices(minPoints.indices, maxPoints.indices, outputIndexes);
            }
            finally
            {
                // The clears sit in finally, so the scratch buffers are emptied even if the merge
                // throws.
                minPoints.clear();
                maxPoints.clear();
            }

            if (yLogarithmic)
            {
                // On this branch the x values are filled from the output indices instead of from
                // the source x values.
                DrawingHelper.fillWithIndices(renderPassData.xValues, outputIndexes);
            }
            else
            {
                source.getXValues().fillValues(renderPassData.xValues, outputIndexes);
            }

            // All four price arrays are gathered through the same index list, so open, high, low
            // and close stay aligned bar by bar.
            source.getOpenValues().fillValues(renderPassData.openValues, outputIndexes);
            source.getCloseValues().fillValues(renderPassData.closeValues, outputIndexes);
            source.getLowValues().fillValues(renderPassData.lowValues, outputIndexes);
            source.getHighValues().fillValues(renderPassData.highValues, outputIndexes);
        }
        else
        {
            // This output wraps the pass's own x, high and index buffers, so the resampler writes
            // into them directly.
            Point2DSeries output = new Point2DSeries(renderPassData.xValues, renderPassData.highValues, renderPassData.indices);

            pointResampler.resample(output, source.getXValues(), source.getHighValues(), ResamplingMode.None, range, yLogarithmic, evenlySpaced, sorted, xViewportSize, xMax, xMin);

            // Open, close and low then follow the indices the resampler just wrote, which keeps
            // them aligned with x and high.
            IntegerValues outputIndexes = renderPassData.indices;
            source.getOpenValues().fillValues(renderPassData.openValues, outputIndexes);
            source.getCloseValues().fillValues(renderPassData.closeValues, outputIndexes);
            source.getLowValues().fillValues(renderPassData.lowValues, outputIndexes);
        }
    }

    @Override
    public int getStrokeColor()
    {
        PenStyle penStyle = getUpPenStyle();
        // Returns -1 when no up pen style is set.
        return penStyle != null ? penStyle.getColor() : -1;
    }
}
