/*
 * Draws one chart frame onto a 2D render context in fixed stages. draw wraps each pass in a
 * RenderPassState and logs any exception instead of throwing it. renderInternal first checks that
 * the surface has a render surface, axes, a viewport manager and a layout manager. Then, with
 * surface updates suspended, it prepares the pass under read locks on the series and axes, updates
 * the axes and series, and draws the background texture, the series area and the axes in that
 * order. A failed check records an error on the pass state and skips all drawing for that frame.
 */
package com.ixvevio.charting.visuals.rendering;

import android.graphics.Rect;

import com.ixvevio.charting.layoutManagers.ILayoutManager;
import com.ixvevio.charting.model.AnnotationCollection;
import com.ixvevio.charting.model.AxisCollection;
import com.ixvevio.charting.model.RenderableSeriesCollection;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.viewportManagers.IViewportManager;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.annotations.AnnotationSurfaceEnum;
import com.ixvevio.charting.visuals.annotations.IAnnotation;
import com.ixvevio.charting.visuals.axes.AutoRange;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.axes.IAxisCore;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.core.common.Predicate;
import com.ixvevio.core.common.Size;
import com.ixvevio.core.utility.ListUtil;
import com.ixvevio.core.utility.IxveVioDebugLogger;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.IRenderSurface;
import com.ixvevio.drawing.common.IRenderSurfaceRenderer;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.RegionRenderContextWrapper;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.List;

public final class RenderSurfaceRenderer implements IRenderSurfaceRenderer {
    /**
     * Matches an axis whose auto range is AutoRange.Never and whose visible range is not valid
     * (isTicksVisible); any match makes the whole pass abort with a range warning.
     */
    private static final Predicate fixedAxisPredicate = new Predicate<IAxis>() {
        @Override
        public boolean test(IAxis axis) {
            return !axis.isTicksVisible() && axis.getAutoRange() == AutoRange.Never;
        }
    };

    /**
     * True when the series has a DataSeries; validateRenderState needs every series to match, so a
     * single series without data is enough to raise the no-DataSeries warning.
     */
    private static final Predicate hasDataSeriesPredicate = new Predicate<IRenderableSeries>() {
        @Override
        public boolean test(IRenderableSeries renderableSeries) {
            return renderableSeries.getDataSeries() != null;
        }
    };

    private final IIxveVioSurface surface;
    private final RegionRenderContextWrapper regionRenderContext = new RegionRenderContextWrapper();
    private final RenderOperationLayers operationLayers = new RenderOperationLayers();

    /**
     * Four border lines of two points each, with x and y per point: 4 * 2 * 2 = 16 floats,
     * refilled on every frame that draws the border.
     */
    private final float[] borderVertices = new float[16];
    /**
     * Reused across frames; it must be empty when drawRenderableSeries starts, which that method's
     * finally block keeps true.
     */
    private final ArrayList deferredSeries = new ArrayList();
    /**
     * Set on attach from renderSurface.isValid(); when true no background cache is created, and
     * the flag is also passed to each RenderPassState.
     */
    private boolean skipBackgroundCache;

    /**
     * Null while detached or when skipBackgroundCache is set, in which case drawBackgroundCache
     * draws nothing.
     */
    private DrawableTextureCache backgroundCache;

    public RenderSurfaceRenderer(IIxveVioSurface surface) {
        this.surface = surface;
    }

    @Override
    public void onSurfaceDetached(IRenderSurface renderSurface) {
        // Disposed and dropped on detach, so the next attach decides afresh whether a cache is
        // needed.
        if (backgroundCache != null) {
            backgroundCache.dispose();
            backgroundCache = null;
        }
    }

    @Override
    public void onSurfaceAttached(IRenderSurface renderSurface) {
        skipBackgroundCache = renderSurface.isValid();
        backgroundCache = skipBackgroundCache ? null : new DrawableTextureCache(surface);
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // The sizes are not stored here; each pass reads its width and height from the render
        // context it is given.
        surface.invalidateElement();
    }

    @Override
    public void draw(IRenderContext2D renderContext, IAssetManager2D assetManager) {
        try {
            // The pass state is closed by try-with-resources after the pass; the outer catch also
            // logs exceptions from creating or closing it, so draw never throws.
            try (RenderPassState renderPassState = new RenderPassState(skipBackgroundCache)) {
                renderInternal(renderContext, assetManager, renderPassState);
            }
        } catch (Exception e) {
            IxveVioDebugLogger.getInstance().logException(e);
        }
    }

    void renderInternal(IRenderContext2D renderContext, IAssetManager2D assetManager, RenderPassState renderPassState) {
        if (!validateSurface(surface, renderPassState)) {
            return;
        }

        // Surface updates stay suspended through preparation, update and drawing, and resume when
        // this scope closes, even on an exception, which is logged here and not passed on to draw.
        try (AutoCloseable ignored = surface.suspendUpdates()) {
            // A false result means an error was recorded, and this frame then updates and draws
            // nothing.
            if (prepareRender(surface, renderPassState, renderContext.getWidth(), renderContext.getHeight())) {
                updateRenderables(assetManager, renderPassState);
                renderLayers(renderContext, assetManager);
            }
        } catch (Exception e) {
            IxveVioDebugLogger.getInstance().logException(e);
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so one error is recorded per
     * pass; a surface with no X axes and no viewport manager reports only the missing X axes.
     */
    private static boolean validateSurface(IIxveVioSurface surface, RenderPassState renderPassState) {
        IRenderSurface renderSurface = surface.getRenderSurface();
        AbstractCollection xAxes = surface.getXAxes();
        AbstractCollection yAxes = surface.getYAxes();
        IViewportManager viewportManager = surface.getViewportManager();
        ILayoutManager layoutManager = surface.getLayoutManager();

        if (renderSurface == null) {
            renderPassState.addError("IxveVioSurface.RenderSurface is null. Please ensure either the default RenderSurface is set, or a custom one has been assigned to IxveVioSurface.RenderSurface");
            return false;
        }

        if (xAxes == null || yAxes == null) {
            renderPassState.addError("IxveVioSurface.XAxes or IxveVioSurface.YAxes property is null. Please ensure that the IxveVioSurface.XAxes and IxveVioSurface.YAxes properties have been set, e.g. check for binding errors if using MVVM");
            return false;
        }

        if (xAxes.isEmpty()) {
            renderPassState.addError("IxveVioSurface has no XAxes. Please ensure IxveVioSurface.XAxis is set, or IxveVioSurface.XAxes has at least one axis");
            return false;
        }

        if (yAxes.isEmpty()) {
            renderPassState.addError("IxveVioSurface has no YAxes. Please ensure IxveVioSurface.YAxis is set, or IxveVioSurface.YAxes has at least one axis");
            return false;
        }

        if (viewportManager == null) {
            renderPassState.addError("IxveVioSurface.ViewportManager is null. Please ensure either the default ViewportManager is set, or a custom one has been assigned to IxveVioSurface.ViewportManager");
            return false;
        }

        if (layoutManager == null) {
            renderPassState.addError("IxveVioSurface.LayoutManager is null. Please ensure either the default LayoutManager is set, or a custom one has been assigned to IxveVioSurface.LayoutManager");
            return false;
        }

        return true;
    }

    /**
     * Only the axis range check decides the result; the series checks add warnings but let
     * rendering go on. An empty series collection yields both warnings, because isNullOrEmpty also
     * makes hasDataSeries false.
     */
    private static boolean validateRenderState(RenderableSeriesCollection seriesCollection, AxisCollection xAxes, AxisCollection yAxes, RenderPassState renderPassState) {
        boolean allRangeValid = !ListUtil.anyMatch(xAxes, fixedAxisPredicate) && !ListUtil.anyMatch(yAxes, fixedAxisPredicate);
        boolean hasDataSeries = !ListUtil.isNullOrEmpty(seriesCollection) && ListUtil.allMatch(seriesCollection, hasDataSeriesPredicate);

        if (!allRangeValid) {
            renderPassState.addError("VisibleRange on one or more X or Y Axes is null, zero or undefined.");
        }

        if (ListUtil.isNullOrEmpty(seriesCollection)) {
            renderPassState.addWarning("IxveVioSurface.RenderableSeries collection is null or empty. Please ensure that you have set some RenderableSeries with RenderableSeries.DataSeries assigned, or you have set Axis.VisibleRange for all axes in order to view a blank chart.");
        }

        if (!hasDataSeries) {
            renderPassState.addWarning("None of the IxveVioSurface.RenderableSeries has a DataSeries assigned");
        }

        return allRangeValid;
    }

    /**
     * Order matters here: every axis is reported to the viewport manager before ranges are
     * validated, ranges are updated before layoutChart, and the viewport size from layoutChart
     * must exist before axes, series and annotations set up the pass. Returns false on an invalid
     * axis range or a viewport smaller than 2 by 2 pixels.
     */
    static boolean prepareRender(IIxveVioSurface surface, RenderPassState renderPassState, int viewportWidth, int viewportHeight) throws Exception {
        RenderableSeriesCollection seriesCollection = surface.getRenderableSeries();
        AxisCollection xAxes = surface.getXAxes();
        AxisCollection yAxes = surface.getYAxes();

        IViewportManager viewportManager = surface.getViewportManager();
        ILayoutManager layoutManager = surface.getLayoutManager();
        AnnotationCollection annotations = surface.getAnnotations();

        // Read locks on every series with a DataSeries are held through all of preparation and
        // released by close, even on an early return or an exception.
        try (SeriesLockScope ignored = new SeriesLockScope(seriesCollection)) {
            prepareAxesViewport(xAxes, yAxes, viewportManager);

            boolean allRangeValid = validateRenderState(seriesCollection, xAxes, yAxes, renderPassState);
            if (!allRangeValid) {
                return false;
            }

            // X axes are passed to onAxisChanged and Y axes to onAxisLoaded.
            updateAxisRanges(xAxes, yAxes, viewportManager);
            Size viewportSize = layoutManager.layoutChart(viewportWidth, viewportHeight);

            // Now make sure we have a valid viewport size (Not 0x0)
            boolean viewportValid = validateViewportSize(viewportSize, renderPassState);
            if (!viewportValid) {
                return false;
            }

            // Setup the next render passState
            try (AxisLockScope ignored2 = new AxisLockScope(xAxes, yAxes)) {
                // Axis read locks are taken only after range updates and layout, and they cover
                // the per-pass setup of axes, series and annotations.
                renderPassState.setSize(viewportSize);
                preRenderAxes(xAxes, renderPassState);
                preRenderAxes(yAxes, renderPassState);
                // Runs after both axis collections have received onRenderPass for this pass.
                attachSeriesAxes(seriesCollection, xAxes, yAxes, renderPassState);
                validateAnnotations(annotations, xAxes, yAxes, renderPassState);
            }

        }
        return true;
    }

    private void updateRenderables(IAssetManager2D assetManager, RenderPassState renderPassState) {
        // Axes are updated before series; updateList casts every element of these lists to
        // IUpdatable.
        updateList(surface.getXAxes(), assetManager, renderPassState);
        updateList(surface.getYAxes(), assetManager, renderPassState);
        updateList(surface.getRenderableSeries(), assetManager, renderPassState);
    }

    private void renderLayers(IRenderContext2D renderContext, IAssetManager2D assetManager) {
        // The surface is notified with stage 0 before any drawing, then with 1, 2 and 3 after the
        // background, the series area and the axes respectively.
        surface.onIxveVioRendered(renderContext, assetManager, 0);

        drawBackgroundCache(renderContext, assetManager);
        surface.onIxveVioRendered(renderContext, assetManager, 1);

        drawRenderableSeriesArea(renderContext, assetManager);
        surface.onIxveVioRendered(renderContext, assetManager, 2);

        drawAllAxes(renderContext, assetManager);
        surface.onIxveVioRendered(renderContext, assetManager, 3);
    }

    private static void validateAnnotations(AnnotationCollection annotations, AxisCollection xAxes, AxisCollection yAxes, RenderPassState renderPassState) {
        // Set if any annotation is on AnnotationSurfaceEnum.BelowChart, whether or not its axes
        // resolve; all such annotations together add at most one error.
        boolean hasBelowChartAnnotations = false;

        for (int i = 0, annotationsSize = annotations.size(); i < annotationsSize; i++) {
            IAnnotation annotation = annotations.get(i);

            String annotationXAxisId = annotation.getXAxisId();
            String annotationYAxisId = annotation.getYAxisId();

            IAxis xAxis = xAxes.getAxisById(annotationXAxisId);
            IAxis yAxis = yAxes.getAxisById(annotationYAxisId);

            // setAxes is called only when both ids resolve; otherwise one warning is added per
            // missing axis and this pass does not call setAxes for that annotation.
            if (xAxis != null && yAxis != null) {
                annotation.setAxes(xAxis, yAxis);
            } else {
                if (xAxis == null) {
                    renderPassState.addWarning(String.format("Could not draw an annotation of type %s. XAxis with Id == %s doesn't exist. Please ensure that the XAxisId property is set to a valid value.",
                            annotation.getClass().getSimpleName(), annotationXAxisId == null ? "null" : annotationXAxisId));
                }
                if (yAxis == null) {
                    renderPassState.addWarning(String.format("Could not draw an annotation of type %s. YAxis with Id == %s doesn't exist. Please ensure that the YAxisId property is set to a valid value.",
                            annotation.getClass().getSimpleName(), annotationYAxisId == null ? "null" : annotationYAxisId));
                }
            }


            hasBelowChartAnnotations |= annotation.getAnnotationSurface() == AnnotationSurfaceEnum.BelowChart;
        }

        // A BelowChart annotation only warns when the pass state does not retain its state.
        if (hasBelowChartAnnotations && !renderPassState.retainState) {
            String message = "One of the annotations uses AnnotationSurfaceEnum.BelowChart which is not supported by RenderSurfaceGL. To fix this please try to use AnnotationSurfaceEnum.AboveChart for all annotations or switch to RenderSurface or GLTextureView by calling setRenderSurface() on chart instance";
            renderPassState.addError(message);
        }
    }

    /**
     * Every X axis and then every Y axis is reported with onAxisRangeChanged before
     * validateRenderState checks the ranges.
     */
    private static void prepareAxesViewport(AxisCollection xAxes, AxisCollection yAxes, IViewportManager viewportManager) {
        for (int i = 0, xAxesSize = xAxes.size(); i < xAxesSize; i++) {
            viewportManager.onAxisRangeChanged(xAxes.get(i));
        }

        for (int i = 0, yAxesSize = yAxes.size(); i < yAxesSize; i++) {
            viewportManager.onAxisRangeChanged(yAxes.get(i));
        }
    }

    private static boolean validateViewportSize(Size viewportSize, RenderPassState renderPassState) {
        // Both sides must be at least 2 pixels: 0 by 0 and 1 by 300 fail, 2 by 2 passes.
        final boolean isValid = viewportSize.width >= 2 && viewportSize.height >= 2;
        if (!isValid) {
            renderPassState.addError("IxveVioSurface Viewport Size is not valid (e.g. 0 sized)");
        }
        return isValid;
    }

    private static void updateAxisRanges(AxisCollection xAxes, AxisCollection yAxes, IViewportManager viewportManager) {
        for (int i = 0, xAxesSize = xAxes.size(); i < xAxesSize; i++) {
            viewportManager.onAxisChanged(xAxes.get(i));
        }

        for (int i = 0, yAxesSize = yAxes.size(); i < yAxesSize; i++) {
            viewportManager.onAxisLoaded(yAxes.get(i));
        }
    }

    /**
     * A series whose X or Y axis id matches no axis gets one warning per missing axis and is
     * skipped, so updateRenderPass is not called for it this pass.
     */
    private static void attachSeriesAxes(RenderableSeriesCollection seriesCollection, AxisCollection xAxes, AxisCollection yAxes, RenderPassState renderPassState) {
        for (int i = 0, seriesCollectionSize = seriesCollection.size(); i < seriesCollectionSize; i++) {
            IRenderableSeries series = seriesCollection.get(i);

            String seriesXAxisId = series.getXAxisId();
            String seriesYAxisId = series.getYAxisId();

            IAxis xAxis = xAxes.getAxisById(seriesXAxisId);
            IAxis yAxis = yAxes.getAxisById(seriesYAxisId);

            if (xAxis == null || yAxis == null) {
                if (xAxis == null) {
                    renderPassState.addWarning(String.format("Could not draw a renderable series of type %s. XAxis with Id == %s doesn't exist. Please ensure that the XAxisId property is set to a valid value.",
                            series.getClass().getSimpleName(), seriesXAxisId == null ? "null" : seriesXAxisId));
                }
                if (yAxis == null) {
                    renderPassState.addWarning(String.format("Could not draw a renderable series of type %s. YAxis with Id == %s doesn't exist. Please ensure that the YAxisId property is set to a valid value.",
                            series.getClass().getSimpleName(), seriesYAxisId == null ? "null" : seriesYAxisId));
                }
                continue;
            }

            series.updateRenderPass(xAxis, yAxis, renderPassState);
        }
    }

    private static void preRenderAxes(AxisCollection axes, RenderPassState renderPassState) {
        for (int i = 0, size = axes.size(); i < size; i++) {
            axes.get(i).onRenderPass(renderPassState);
        }
    }

    private void drawBackgroundCache(IRenderContext2D renderContext, IAssetManager2D assetManager) {
        // Null while detached or when the attached render surface reported itself valid.
        if (backgroundCache != null) {
            backgroundCache.drawCachedBackground(renderContext, assetManager);
        }
    }

    private void drawRenderableSeriesArea(IRenderContext2D renderContext, IAssetManager2D assetManager) {

        // The series area's layout rectangle is read again on every frame.
        Rect seriesArea = surface.getRenderableSeriesArea().getLayoutRect();

        // Series drawing is clipped to, and offset into, the series area rectangle; end() ends that
        // region afterwards.
        regionRenderContext.begin(renderContext, seriesArea, true);
        drawSeriesAreaBackground(regionRenderContext, assetManager);

        regionRenderContext.end();
    }

    private void drawSeriesAreaBackground(IRenderContext2D renderContext, IAssetManager2D assetManager) {
        // Sizes come from the context passed in, which drawRenderableSeriesArea supplies as the
        // region wrapper, so the fill and the border use that context's coordinates from 0,0.
        final int viewportWidth = renderContext.getWidth();
        final int viewportHeight = renderContext.getHeight();

        BrushStyle areaBackground = surface.getRenderableSeriesAreaFillStyle();
        // The fill is drawn only when the style exists and is visible.
        if (areaBackground != null && areaBackground.isVisible()) {
            renderContext.fillRect(0f, 0f, viewportWidth, viewportHeight, assetManager.getPrimitiveBrush(areaBackground));
        }

        // Layer order inside the area: fill, grid lines, series, then the border on top.
        drawAxisOverlays(renderContext, assetManager);
        drawRenderableSeries(renderContext, assetManager);

        PenStyle seriesAreaBorderStyle = surface.getRenderableSeriesAreaBorderStyle();
        if (seriesAreaBorderStyle != null && seriesAreaBorderStyle.isVisible()) {
            IPen2D borderPen = assetManager.getDefaultPen(seriesAreaBorderStyle);
            float borderStrokeThickness = borderPen.getStrokeWidth();

            // The lines are inset by half the stroke width so a stroke centred on each line stays
            // inside the area; with width 4 on a 200 by 100 area, the vertical lines sit at x = 2
            // and 198 and the horizontal ones at y = 2 and 98.
            final float halfBorderStrokeThickness = borderStrokeThickness / 2f;

            final float left = halfBorderStrokeThickness;
            final float right = viewportWidth - halfBorderStrokeThickness;
            final float top = halfBorderStrokeThickness;
            final float bottom = viewportHeight - halfBorderStrokeThickness;

            // The top and bottom lines span the full width; the left and right lines run between
            // top and bottom.
            borderVertices[0] = 0f;
            borderVertices[1] = top;
            borderVertices[2] = viewportWidth;
            borderVertices[3] = top;

            borderVertices[4] = 0f;
            borderVertices[5] = bottom;
            borderVertices[6] = viewportWidth;
            borderVertices[7] = bottom;

            borderVertices[8] = left;
            borderVertices[9] = top;
            borderVertices[10] = left;
            borderVertices[11] = bottom;

            borderVertices[12] = right;
            borderVertices[13] = top;
            borderVertices[14] = right;
            borderVertices[15] = bottom;

            // Offset 0 and count 16 take all four segments from the array.
            renderContext.strokeLines(borderVertices, 0, 16, borderPen);
        }
    }

    private void drawAxisOverlays(IRenderContext2D renderContext, IAssetManager2D assetManager) {
        // Axes queue grid line operations into operationLayers; the finally block draws the queued
        // operations and then disposes the layers, even if an axis throws.
        try {
            AxisCollection xAxes = surface.getXAxes();
            for (int i = 0, xAxesSize = xAxes.size(); i < xAxesSize; i++) {
                xAxes.get(i).drawGridLines(renderContext, assetManager, operationLayers);
            }

            AxisCollection yAxes = surface.getYAxes();
            for (int i = 0, yAxesSize = yAxes.size(); i < yAxesSize; i++) {
                yAxes.get(i).drawGridLines(renderContext, assetManager, operationLayers);
            }
        } finally {
            operationLayers.draw(renderContext, assetManager);
            operationLayers.dispose();
        }
    }

    private void drawRenderableSeries(IRenderContext2D renderContext, IAssetManager2D assetManager) {
        RenderableSeriesCollection seriesCollection = surface.getRenderableSeries();
        if (!ListUtil.isNullOrEmpty(seriesCollection)) {
            try {
                for (int i = 0, seriesCollectionSize = seriesCollection.size(); i < seriesCollectionSize; i++) {
                    IRenderableSeries series = seriesCollection.get(i);
                    if (series != null) {
                        // Selected series (isVisible of the series core) are held back and drawn
                        // after all the others, keeping them on top.
                        if (series.isVisible()) {
                            deferredSeries.add(series);
                        } else {
                            series.draw(renderContext, assetManager);
                        }
                    }
                }


                // deferred series are drawn after all others
                for (int i = 0, deferredSeriesSize = deferredSeries.size(); i < deferredSeriesSize; i++) {
                    ((IRenderableSeries) deferredSeries.get(i)).draw(renderContext, assetManager);
                }
			} finally {
				// Cleared even when a draw throws, so the next frame starts with an empty list.
				deferredSeries.clear();
			}
        }
    }

    private void drawAllAxes(IRenderContext2D renderContext, IAssetManager2D assetManager) {
        drawAxisCollection(renderContext, assetManager, surface.getXAxes());
        drawAxisCollection(renderContext, assetManager, surface.getYAxes());
    }

    /**
     * Used for both the X and the Y collection; because it runs after the series area, the axes
     * are drawn above the series.
     */
    private static void drawAxisCollection(IRenderContext2D renderContext, IAssetManager2D assetManager, AxisCollection xAxes) {
        for (int i = 0, xAxesSize = xAxes.size(); i < xAxesSize; i++) {
            xAxes.get(i).draw(renderContext, assetManager);
        }
    }

    /**
     * The size is read again on each step; an element that is not an IUpdatable makes the cast
     * throw, which renderInternal catches and logs, ending the pass.
     */
    private static void updateList(List list, IAssetManager2D assetManager2D, RenderPassState renderPassState) {
        for (int i = 0; i < list.size(); i++) {
            IUpdatable updatable = (IUpdatable) list.get(i);
            updatable.update(assetManager2D, renderPassState);
        }
    }

    /**
     * Takes a read lock on each series that has a DataSeries while it is built and releases them
     * in close in the order they were taken; null series and series without a DataSeries are not
     * locked.
     */
    private static class SeriesLockScope implements AutoCloseable {
        private final ArrayList locks;

        public SeriesLockScope(RenderableSeriesCollection seriesCollection) {
            int size = seriesCollection.size();
            locks = new ArrayList(size);
            for (int i = 0; i < size; i++) {
                IRenderableSeries series = seriesCollection.get(i);
                if (series != null && series.getDataSeries() != null) {
                    IReadWriteLock lock = series.getUpdateLock();
                    locks.add(lock);
                    lock.lockRead();
                }
            }
        }

        @Override
        public void close() {
            for (int i = 0; i < locks.size(); i++) {
                ((IReadWriteLock) locks.get(i)).unlockRead();
            }
            // Clearing the list makes a repeated close release nothing instead of unlocking twice.
            locks.clear();
        }
    }

    /**
     * Same pattern for axes: read locks on every non-null X axis, then every non-null Y axis,
     * released in close in that order.
     */
    private static class AxisLockScope implements AutoCloseable {

        private final ArrayList locks;

        private AxisLockScope(AxisCollection xAxes, AxisCollection yAxes) {
            int xAxesCount = xAxes.size();
            int yAxesCount = yAxes.size();
            locks = new ArrayList(xAxesCount + yAxesCount);
            for (int i = 0; i < xAxesCount; i++) {
                IAxisCore axis = xAxes.get(i);
                if (axis != null) {
                    IReadWriteLock lock = axis.getLock();
                    locks.add(lock);
                    lock.lockRead();
                }
            }

            for (int i = 0; i < yAxesCount; i++) {
                IAxisCore axis = yAxes.get(i);
                if (axis != null) {
                    IReadWriteLock lock = axis.getLock();
                    locks.add(lock);
                    lock.lockRead();
                }
            }
        }

        @Override
        public void close() {
            for (int i = 0; i < locks.size(); i++) {
                ((IReadWriteLock) locks.get(i)).unlockRead();
            }
            locks.clear();
        }
    }
}
