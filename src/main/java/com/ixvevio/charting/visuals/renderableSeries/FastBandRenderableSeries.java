/*
 * Band series that draws the area between two Y lines, yFloats and yFloats2, over shared X values.
 * The default constructor wires band render-pass data, a composite of point-marker and band hit
 * providers, a nearest XYY point provider and an interpolating series-info provider. onPreRender
 * copies the fill flags into the render-pass data before each draw. drawSeries then uses the
 * series drawing manager from the services to fill the band and stroke both lines. All four styles
 * can be set by the theme.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import android.graphics.Color;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.renderableSeries.data.BandRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.BandHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.CompositeHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.LerpBandSeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestXyyPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.PointMarkerHitProvider;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.DrawingContextFactory;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IDrawingContext;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.SolidBrushStyle;
import com.ixvevio.drawing.common.SolidPenStyle;
import com.ixvevio.drawing.common.TextureMappingMode;

/**
 * Renders a band between two lines, with fills between them
 */
public class FastBandRenderableSeries extends XyyRenderableSeriesBase {
    /**
     * Defaults to false, so fillAbove is off unless enabled.
     */
    protected final SmartPropertyBoolean fillEnabled = new SmartPropertyBoolean(callback, false);
    protected final SmartProperty<PenStyle> borderStyle = new SmartProperty<>(callback, SolidPenStyle.DEFAULT);
    protected final SmartProperty<BrushStyle> fillStyle = new SmartProperty<>(callback, new SolidBrushStyle(Color.WHITE));
    protected final SmartProperty<BrushStyle> fillStyle2 = new SmartProperty<>(callback, new SolidBrushStyle(Color.WHITE));

    public FastBandRenderableSeries() {
        this(new BandRenderPassData(), new CompositeHitProvider(new PointMarkerHitProvider(), new BandHitProvider()),
                new NearestXyyPointProvider());
    }

    protected FastBandRenderableSeries(BandRenderPassData renderPassData, IHitProvider hitProvider,
                                       INearestPointProvider nearestPointProvider) {
        super(renderPassData, hitProvider, nearestPointProvider);
        // The info provider is installed during construction, so getSeriesInfoProvider is non-null
        // from the start.
        setSeriesInfoProvider(new LerpBandSeriesInfoProvider());
    }

    @Override
    protected void drawSeries(IRenderContext2D renderContext, IAssetManager2D assetManager,
                              ISeriesRenderPassData renderPassData) {
        final float opacity = getOpacity();
        // A fully transparent series draws nothing, not even point markers.
        if (opacity == 0f) return;

        final PenStyle strokeStyle = getStrokeStyle();
        // The local names differ from the properties: the local fillStyle holds the fillStyle2
        // property, and borderFill holds the fillStyle property.
        final BrushStyle fillStyle = getFillStyle2();
        final PenStyle borderStyle = getBorderStyle();
        final BrushStyle borderFill = getFillStyle();

        // If all four styles are null or invisible, nothing is drawn.
        if ((strokeStyle == null || !strokeStyle.isVisible()) && (fillStyle == null || !fillStyle.isVisible()) && (borderStyle == null || !borderStyle.isVisible()) && (borderFill == null || !borderFill.isVisible())) {
            return;
        }
        final BandRenderPassData ds = (BandRenderPassData) renderPassData;

        final IDrawingContext fillDrawingContext = DrawingContextFactory.brushPolygon;
        final IDrawingContext strokeDrawingContext = DrawingContextFactory.penPolyline;
        // The drawing manager comes from the services, and its beginDrawing and endDrawing calls
        // bracket the column and line calls.
        final ISeriesDrawingManager drawingManager = (ISeriesDrawingManager) getServices().getService(ISeriesDrawingManager.class);
        drawingManager.beginDrawing(renderContext, ds);

        final boolean fillAbove = ds.fillAbove;
        final boolean fillBelow = ds.fillBelow;
        // The Y calculator's strict flag is passed through to the column fill.
        final boolean isStrict = ds.getYCalculator().isStrict();

        // Both brushes are scaled by opacity with per-primitive texture mapping; the fillStyle2
        // brush is passed first and the fillStyle brush second.
        drawingManager.drawFastColumns(fillDrawingContext,
                assetManager.getScaledBrush(fillStyle, TextureMappingMode.PerPrimitive, opacity),
                assetManager.getScaledBrush(borderFill, TextureMappingMode.PerPrimitive, opacity), ds.xFloats,
                ds.yFloats, ds.yFloats2, fillAbove, fillBelow, isStrict);

        final IPen2D scaledBorderPen = assetManager.getPen(borderStyle, opacity);
        final IPen2D scaledStrokePen = assetManager.getPen(strokeStyle, opacity);

        // The stroke pen draws the first Y line and the border pen draws the second; both use the
        // same fill flags.
        drawingManager.drawLines(strokeDrawingContext, scaledStrokePen, ds.xFloats, ds.yFloats, fillAbove, fillBelow);
        drawingManager.drawLines(strokeDrawingContext, scaledBorderPen, ds.xFloats, ds.yFloats2, fillAbove, fillBelow);
        drawingManager.endDrawing();

        // Point markers are drawn after endDrawing, once for each line.
        drawPointMarkers(renderContext, assetManager, ds.xFloats, ds.yFloats);
        drawPointMarkers(renderContext, assetManager, ds.xFloats, ds.yFloats2);
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        super.applyThemeProvider(themeProvider);

        // Each style takes a theme value only through setValueIfUpdatable, after the base class
        // has applied its own theme values.
        strokeStyle.setValueIfUpdatable(themeProvider.getSelectionBorderStyle());
        borderStyle.setValueIfUpdatable(themeProvider.getHighlightPenStyle());
        fillStyle2.setValueIfUpdatable(themeProvider.getPlotAreaFillStyle());
        fillStyle.setValueIfUpdatable(themeProvider.getSelectionFillStyle());
    }

    @Override
    protected void onPreRender(IAssetManager2D assetManager2D, RenderPassState renderPassState) {
        super.onPreRender(assetManager2D, renderPassState);

        BandRenderPassData ds = (BandRenderPassData) getRenderPassData();
        // fillAbove mirrors fillEnabled, and fillBelow is true only for ClosedLines. The base
        // update calls this only when the cache has data.
        ds.fillAbove = this.isFillEnabled();
        ds.fillBelow = this.getLineDrawMode() == LineDrawMode.ClosedLines;
    }

    public final BrushStyle getFillStyle2() {
        return fillStyle2.getValue();
    }

    public final BrushStyle getFillStyle() {
        return fillStyle.getValue();
    }

    public final PenStyle getBorderStyle() {
        return borderStyle.getValue();
    }

    public final boolean isFillEnabled() {
        return fillEnabled.getValue();
    }

    @Override
    public int getStrokeColor() {
        // The reported colour comes from fillStyle2, with white when it is null.
        BrushStyle brush = getFillStyle2();
        return (brush != null) ? brush.getColor() : Color.WHITE;
    }

}
