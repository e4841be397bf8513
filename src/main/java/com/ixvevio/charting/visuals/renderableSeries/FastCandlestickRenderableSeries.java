/*
 * Draws OHLC data as candlesticks, filling each body with an up or down brush and stroking it with
 * the up or down pen from the OHLC base. drawSeries looks up the series drawing manager through
 * the services and opens a drawing pass on it. It draws full candles when the bar pixel width is
 * above one, and otherwise falls back to the base class's simple pen bars. It then closes the
 * pass. That width is computed earlier, in the base class's onPreRender, so pre-render has to run
 * before drawing.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.OhlcRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.CandlestickHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestOhlcPointProvider;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.DrawingContextFactory;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IBrush2D;
import com.ixvevio.drawing.common.IDrawingContext;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.SolidBrushStyle;
import com.ixvevio.drawing.common.TextureMappingMode;

public class FastCandlestickRenderableSeries extends OhlcRenderableSeriesBase
{
    /**
     * The default up fill is the colour 0x00000000, whose ARGB alpha byte is zero, so rising
     * bodies start out transparent. Like every SmartProperty here, changes are reported through
     * the shared callback.
     */
    protected final SmartProperty<BrushStyle> upBrush = new SmartProperty<BrushStyle>(callback, new SolidBrushStyle(0x00000000));
    /**
     * The default down fill is an opaque solid colour.
     */
    protected final SmartProperty<BrushStyle> downBrush = new SmartProperty<BrushStyle>(callback, new SolidBrushStyle(0xff4682b4));

    public FastCandlestickRenderableSeries()
    {
        // The default wiring uses a fresh OHLC render-pass buffer, a candlestick hit provider and
        // nearest-point lookup over OHLC points.
        this(new OhlcRenderPassData(), new CandlestickHitProvider(), new NearestOhlcPointProvider());
    }

    protected FastCandlestickRenderableSeries(OhlcRenderPassData renderPassData, IHitProvider hitProvider, INearestPointProvider nearestPointProvider)
    {
        super(renderPassData, hitProvider, nearestPointProvider);
    }

    public final BrushStyle getDownBrushStyle()
    {
        return downBrush.getValue();
    }

    public final BrushStyle getUpBrushStyle()
    {
        return upBrush.getValue();
    }

    /**
     * Null is accepted here, but drawThickCandles then draws no candles at all, not just the down
     * bodies.
     */
    public final void setDownBrushStyle(BrushStyle brushStyle)
    {
        downBrush.setValue(brushStyle);
    }

    /**
     * A null up brush, like a null down brush, blanks the whole thick-candle path.
     */
    public final void setUpBrushStyle(BrushStyle brushStyle)
    {
        upBrush.setValue(brushStyle);
    }

    @Override
    protected void drawSeries(IRenderContext2D context2D, IAssetManager2D assetManager, ISeriesRenderPassData renderPassData)
    {
        final OhlcRenderPassData ohlcRenderPassData = (OhlcRenderPassData) renderPassData;
        final ISeriesDrawingManager drawingManager = (ISeriesDrawingManager) getServices().getService(ISeriesDrawingManager.class);

        // beginDrawing must come before any draw call, and endDrawing after it, so the pair wraps
        // both branches.
        drawingManager.beginDrawing(context2D, ohlcRenderPassData);

        final float width = ohlcRenderPassData.width;
        // For example, 10 px spacing times the 0.8 fraction gives 8 px and full candles. 1.2 px
        // spacing times 0.8 gives 0.96 px, so the simple bars are drawn instead.
        if (width > 1)
        {
            drawThickCandles(assetManager, drawingManager, ohlcRenderPassData);
        }
        else
        {
            drawOhlcBarsSimple(assetManager, drawingManager, ohlcRenderPassData);
        }

        drawingManager.endDrawing();
    }

    /**
     * Turns the four styles into opacity-scaled pens and brushes and hands them, with the pass's
     * pixel and value buffers, to the drawing manager in one call.
     */
    private void drawThickCandles(IAssetManager2D assetManager, ISeriesDrawingManager drawingService, OhlcRenderPassData ohlcRenderPassData)
    {
        final float opacity = getOpacity();

        // A fully transparent series returns before any pen or brush is requested.
        if (opacity == 0f)
        {
            return;
        }

        final PenStyle upPenStyle = getUpPenStyle();
        final PenStyle downPenStyle = getDownPenStyle();
        final BrushStyle upBrushStyle = getUpBrushStyle();
        final BrushStyle downBrushStyle = getDownBrushStyle();

        // If any one of the four styles is null, this exits without drawing anything.
        if(upPenStyle == null || downPenStyle == null || upBrushStyle == null || downBrushStyle == null)
        {
            return;
        }

        final boolean strokesVisible = upPenStyle.isVisible() || downPenStyle.isVisible();
        final boolean fillsVisible = upBrushStyle.isVisible() || downBrushStyle.isVisible();

        // The draw goes ahead if even one of the four styles is visible, and all four pens and
        // brushes are still fetched and passed on.
        if (!(strokesVisible || fillsVisible))
        {
            return;
        }

        // Pens and brushes here take the series opacity. The simple-bar path asks for default pens
        // without it.
        final IPen2D upPen = assetManager.getPen(upPenStyle, opacity);
        final IPen2D downPen = assetManager.getPen(downPenStyle, opacity);
        final IBrush2D upBrush = assetManager.getScaledBrush(upBrushStyle, TextureMappingMode.PerPrimitive, opacity);
        final IBrush2D downBrush = assetManager.getScaledBrush(downBrushStyle, TextureMappingMode.PerPrimitive, opacity);
        // Fills go through the brush-triangle context and strokes through the pen-line context.
        final IDrawingContext penPrimitiveContext = DrawingContextFactory.penLines;
        final IDrawingContext brushPrimitiveContext = DrawingContextFactory.brushTriangles;
        getPaletteProvider();

        // Up and down pens and brushes are passed as pairs with the raw open and close values,
        // leaving the choice for each candle to the drawing manager.
        drawingService.drawThickCandlesticks(brushPrimitiveContext, upBrush, downBrush, penPrimitiveContext, upPen, downPen,
                ohlcRenderPassData.xFloats, ohlcRenderPassData.openFloats, ohlcRenderPassData.highFloats, ohlcRenderPassData.lowFloats,
                ohlcRenderPassData.closeFloats, ohlcRenderPassData.openValues, ohlcRenderPassData.closeValues, ohlcRenderPassData.width);
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider)
    {
        // The base runs first so its pen styles are applied before the two brushes.
        super.applyThemeProvider(themeProvider);
        downBrush.setValueIfUpdatable(themeProvider.getAxisBandFillStyle());
        upBrush.setValueIfUpdatable(themeProvider.getDefaultFillStyle());
    }
}
