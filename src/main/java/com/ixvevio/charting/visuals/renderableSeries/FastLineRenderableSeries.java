/*
 * Draws XY data as a polyline with one pen, then draws point markers over it. onPreRender copies
 * the interpolation flag and the line draw mode into the LineRenderPassData drawLine and
 * drawPoints flags. drawSeries reads those flags back when it calls the drawing manager, so
 * pre-render must run first in each pass. Hit tests check point markers and the line through a
 * composite provider. Series info comes from LerpXySeriesInfoProvider.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.LineRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.CompositeHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.LerpXySeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.LineHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestXyPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.PointMarkerHitProvider;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.drawing.common.DrawingContextFactory;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IDrawingContext;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;

public class FastLineRenderableSeries extends XyRenderableSeriesBase
{
    /**
     * Feeds drawLine in onPreRender. No setter is declared here, so it changes only through the
     * property itself.
     */
    protected final SmartPropertyBoolean interpolationEnabled = new SmartPropertyBoolean(callback);

    public FastLineRenderableSeries()
    {
        // The composite hit provider is given the point-marker provider before the line provider.
        this(new LineRenderPassData(), new CompositeHitProvider(new PointMarkerHitProvider(), new LineHitProvider()), new NearestXyPointProvider());
    }

    protected FastLineRenderableSeries(LineRenderPassData renderPassData, IHitProvider hitProvider, INearestPointProvider nearestPointProvider)
    {
        super(renderPassData, hitProvider, nearestPointProvider);
        // This is set after super returns, so it overrides any info provider the base constructor
        // installed.
        setSeriesInfoProvider(new LerpXySeriesInfoProvider());
    }

    @Override
    protected void drawSeries(IRenderContext2D context2D, IAssetManager2D assetManager, ISeriesRenderPassData renderPassData)
    {
        final float opacity = getOpacity();
        // Zero opacity, or a null or invisible stroke, returns before beginDrawing, so point
        // markers are skipped in those cases too.
        if (opacity == 0f)
        {
            return;
        }

        final PenStyle strokeStyle =  getStrokeStyle();

        if (strokeStyle == null || !strokeStyle.isVisible())
        {
            return;
        }

        final LineRenderPassData lineRenderData = (LineRenderPassData) renderPassData;

        final IDrawingContext primitiveContext = DrawingContextFactory.penPolyline;
        final IPen2D pen = assetManager.getPen(strokeStyle, opacity);

        final ISeriesDrawingManager drawingManager = (ISeriesDrawingManager) getServices().getService(ISeriesDrawingManager.class);
        // Only drawLines sits inside the begin/end pair. Point markers are drawn after endDrawing
        // from the same x and y pixel buffers.
        drawingManager.beginDrawing(context2D, lineRenderData);

        final boolean drawLine = (lineRenderData).drawLine;
        final boolean drawPoints = (lineRenderData).drawPoints;

        getPaletteProvider();

        drawingManager.drawLines(primitiveContext, pen, lineRenderData.xFloats, lineRenderData.yFloats, drawLine, drawPoints);

        drawingManager.endDrawing();

        drawPointMarkers(context2D, assetManager, lineRenderData.xFloats, lineRenderData.yFloats);
    }

    @Override
    protected void onPreRender(IAssetManager2D assetManager, RenderPassState renderPassState)
    {
        super.onPreRender(assetManager, renderPassState);

        final LineRenderPassData lineData = (LineRenderPassData) getRenderPassData();

        // drawLine follows the interpolation property.
        lineData.drawLine = getInterpolationEnabled();
        // drawPoints is true only in ClosedLines mode.
        lineData.drawPoints = getLineDrawMode() == LineDrawMode.ClosedLines;
    }

    public final boolean getInterpolationEnabled()
    {
        return interpolationEnabled.getValue();
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider)
    {
        // Only the stroke style is taken from the theme, and only where the property accepts
        // setValueIfUpdatable.
        strokeStyle.setValueIfUpdatable(themeProvider.getAnnotationBorderStyle());
    }
}
