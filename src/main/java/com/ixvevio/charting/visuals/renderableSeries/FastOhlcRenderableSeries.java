/*
 * Draws OHLC data as pen-only bars in up and down colours. drawSeries fetches the drawing manager
 * and opens a pass. It draws thick bars when the bar pixel width is above one, otherwise the base
 * class's simple bars, and then closes the pass. The width comes from the base class's
 * onPreRender. Only the thick path applies the series opacity and exits early at zero.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.OhlcRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.CandlestickHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestOhlcPointProvider;
import com.ixvevio.drawing.common.DrawingContextFactory;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IDrawingContext;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;

public class FastOhlcRenderableSeries extends OhlcRenderableSeriesBase
{
    public FastOhlcRenderableSeries()
    {
        // Reuses the candlestick hit provider and the OHLC nearest-point lookup.
        this(new OhlcRenderPassData(), new CandlestickHitProvider(), new NearestOhlcPointProvider());
    }

    protected FastOhlcRenderableSeries(OhlcRenderPassData renderPassData, IHitProvider hitProvider, INearestPointProvider nearestPointProvider)
    {
        super(renderPassData, hitProvider, nearestPointProvider);
    }

    @Override
    protected void drawSeries(IRenderContext2D context2D, IAssetManager2D assetManager, ISeriesRenderPassData ohlcRenderPassData)
    {
        final OhlcRenderPassData ohlcData = (OhlcRenderPassData) ohlcRenderPassData;
        final ISeriesDrawingManager drawingManager = (ISeriesDrawingManager) getServices().getService(ISeriesDrawingManager.class);

        drawingManager.beginDrawing(context2D, ohlcData);

        // For example, a width of 0.8 px takes the simple path, which draws only x, high and low
        // coordinates.
        if (ohlcData.width > 1)
        {
            drawThickOhlc(assetManager, drawingManager, ohlcData);
        }
        else
        {
            drawOhlcBarsSimple(assetManager, drawingManager, ohlcData);
        }

        drawingManager.endDrawing();
    }

    /**
     * Builds opacity-scaled up and down pens and passes all four price coordinates to the drawing
     * manager.
     */
    private void drawThickOhlc(IAssetManager2D assetManager, ISeriesDrawingManager drawingManager, OhlcRenderPassData ohlcRenderPassData)
    {
        final float opacity = getOpacity();
        if (opacity == 0f)
        {
            // A fully transparent series returns before any pen is created.
            return;
        }

        PenStyle upPenStyle = getUpPenStyle();
        PenStyle downPenStyle = getDownPenStyle();

        if(upPenStyle == null || downPenStyle == null)
        {
            // A null style on either side blanks every bar, not just that side.
            return;
        }

        final boolean strokesVisible = upPenStyle.isVisible() || downPenStyle.isVisible();

        // At least one of the two pens must be visible for anything to be drawn.
        if (!strokesVisible)
        {
            return;
        }

        final IPen2D upPen = assetManager.getPen(upPenStyle, opacity);
        final IPen2D downPen = assetManager.getPen(downPenStyle, opacity);
        final IDrawingContext penPrimitiveContext = DrawingContextFactory.penLines;

        getPaletteProvider();

        // Unlike drawOhlcBars, this call also receives the open and close pixel coordinates and
        // the bar width.
        drawingManager.drawThickOhlcBars(penPrimitiveContext, upPen, downPen, ohlcRenderPassData.xFloats, ohlcRenderPassData.openFloats,
                ohlcRenderPassData.highFloats, ohlcRenderPassData.lowFloats, ohlcRenderPassData.closeFloats,
                ohlcRenderPassData.openValues, ohlcRenderPassData.closeValues, ohlcRenderPassData.width);
    }


}
