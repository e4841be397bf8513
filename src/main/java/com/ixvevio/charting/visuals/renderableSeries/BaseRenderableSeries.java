/*
 * Abstract base for chart series; it holds the data series, its axes, and a render-pass-data cache
 * of resampled geometry. updateRenderPass rebuilds that cache under the cache's write lock, using
 * the subclass resample, only when data changed or the size or a coordinate calculator differs.
 * draw reads the cache under the read lock and hands it to the subclass drawSeries, optionally
 * clipped. Data changes reach the series through the observer callback, which sets needsUpdate and
 * invalidates the parent surface. attachTo and detach bind the series to a surface's services,
 * license state, theme and hit, nearest-point and info providers.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.model.dataSeries.IDataSeriesCore;
import com.ixvevio.charting.model.dataSeries.IDataSeriesObserver;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.ThemeManager;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.animations.IRenderPassDataTransformation;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.pointmarkers.IPointMarker;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.ISeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IPaletteProvider;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.common.Size;
import com.ixvevio.core.framework.IContextProvider;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.core.framework.SmartPropertyDouble;
import com.ixvevio.core.licensing.Credentials;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.core.utility.AttachableHelper;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.IxveVioDebugLogger;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.numerics.ResamplingMode;
import com.ixvevio.data.numerics.pointresamplers.IPointResamplerFactory;
import com.ixvevio.data.numerics.pointresamplers.NativePointResamplerFactory;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.SolidPenStyle;

import java.util.Objects;

/**
 * Defines the base class for RenderableSeries, series which can be rendered to screen.
 */
public abstract class BaseRenderableSeries extends RenderableSeriesCore implements
        IDataSeriesObserver,
        IRenderableSeries {
    protected final SmartProperty<ResamplingMode> resamplingMode = new SmartProperty<>(callback, ResamplingMode.Auto);
    protected final SmartProperty<LineDrawMode> lineDrawMode = new SmartProperty<>(callback, LineDrawMode.Gaps);
    protected final SmartPropertyDouble baseValue = new SmartPropertyDouble(callback, 0.0);
    protected final SmartProperty<PenStyle> strokeStyle = new SmartProperty<>(callback, SolidPenStyle.DEFAULT);
    /**
     * Both axis ids default to the same id string, so a new series binds to the default X and Y
     * axes unless changed.
     */
    protected final SmartProperty<String> xAxisId = new SmartProperty<>(callback, "DefaultAxisId");
    protected final SmartProperty<String> yAxisId = new SmartProperty<>(callback, "DefaultAxisId");
    protected final SmartPropertyBoolean clipEnabled = new SmartPropertyBoolean(callback, false);
    private final ISeriesRenderPassData renderPassData;
    private final IHitProvider hitProvider;
    private final INearestPointProvider nearestPointProvider;
    private IIxveVioSurface parentSurface;
    private ISeriesInfoProvider seriesInfoProvider;
    /**
     * Set by LicenseChecker in the constructor and again in attachTo; canDraw refuses to draw
     * while it is false.
     */
    private boolean licensed;
    private IDataSeries dataSeries;
    private IRenderPassDataTransformation renderPassDataTransformation;
    /**
     * Volatile so that a write from the data-series observer callback is visible to the thread
     * running updateRenderPass.
     */
    private volatile boolean needsUpdate;
    /**
     * Copied from needsUpdate at the start of a recalculation, so the next updateAxes re-adds both
     * current axes after a data change.
     */
    private boolean axesNeedRefresh;
    private IAxis xAxis;
    private IAxis yAxis;
    /**
     * Reused by every clipped draw so that no Rect is allocated per frame.
     */
    private final Rect clipRect = new Rect();

    public final void setStrokeStyle(PenStyle newStyle) {
        strokeStyle.setValue(newStyle);
    }

    @Override
    public void onRenderSurfaceChanged() {

    }

    /**
     * Returns true only when the size is neither zero nor one; updateRenderPass clears the cache
     * whenever this returns false.
     */
    private static boolean isEmptySize(Size size) {
        return !size.isZero() && !size.isOne();
    }

    protected abstract void resample(ISeriesRenderPassData renderPassData, IDataSeries dataSeries,
                                     ResamplingMode resamplingMode, IPointResamplerFactory pointResampler);

    private void updateTransformation() {
        if (renderPassDataTransformation != null)
            renderPassDataTransformation.refresh();
    }

    /**
     * When an axis instance changes, both the previous and the new axis are added to the render
     * pass state. For example, switching X from axis A to axis B adds A and then B.
     */
    private void updateAxes(
            IAxis xAxis,
            IAxis yAxis,
            RenderPassState renderPassState) {

        if (xAxis != this.xAxis) {
            renderPassState.addAxis(this.xAxis);
            this.xAxis = xAxis;
            renderPassState.addAxis(this.xAxis);
        }

        if (yAxis != this.yAxis) {
            renderPassState.addAxis(this.yAxis);
            this.yAxis = yAxis;
            renderPassState.addAxis(this.yAxis);
        }

        // After a data change both current axes are re-added. The flag is cleared in finally so a
        // failure here cannot leave it set for every later pass.
        if (axesNeedRefresh) {
            try {
                renderPassState.addAxis(this.xAxis);
                renderPassState.addAxis(this.yAxis);
            } finally {
                axesNeedRefresh = false;
            }
        }
    }

    private boolean canDraw() {
        // Drawing requires the series to be unsuspended and licensed.
        return !isSuspended() && licensed;
    }

    protected BaseRenderableSeries(ISeriesRenderPassData renderPassData, IHitProvider hitProvider, INearestPointProvider nearestPointProvider) {
        this.renderPassData = renderPassData;
        this.hitProvider = hitProvider;
        this.nearestPointProvider = nearestPointProvider;

        // Registers this series in the inherited service container under IRenderableSeries, so
        // collaborators resolved from the container can find it.
        services.registerService(IRenderableSeries.class, this);

        final LicenseChecker licenseChecker = new LicenseChecker();
        licenseChecker.applyLicense(this);
    }

    @Override
    public final void setDataTransformation(IRenderPassDataTransformation renderPassDataTransformation) {
        // Setting the same instance is a no-op; otherwise the old transformation is detached
        // before the new one is attached, then a redraw is requested.
        if (renderPassDataTransformation == this.renderPassDataTransformation) {
            return;
        }

        AttachableHelper.detachDependent(this, this.renderPassDataTransformation);
        this.renderPassDataTransformation = renderPassDataTransformation;

        AttachableHelper.attachToProvider(this, renderPassDataTransformation);

        invalidateElement();
    }

    /**
     * Called at the end of both attachTo and detach, so cached geometry never carries over between
     * attachments.
     */
    protected void initRenderPassData() {
        this.renderPassData.dispose();
    }

    @Override
    public boolean isDirty() {
        // Dirty means a data series is set, it has data, and isReady holds; canDrawSeries also
        // depends on this.
        return this.dataSeries != null && this.dataSeries.hasData() && isReady();
    }

    @Override
    public final void updateRenderPass(
            IAxis xAxis,
            IAxis yAxis,
            RenderPassState renderPassState)
    {
        final Size size = renderPassState.getSize();
        final ICoordinateCalculator xCalc = xAxis.getCoordinateCalculator();
        final ICoordinateCalculator yCalc = yAxis.getCoordinateCalculator();

        // Returns early when neither the data, the size nor either calculator instance has changed
        // since the last pass.
        if (!needsRecalculation(xCalc, yCalc, size)) return;
        // needsUpdate is captured and then cleared before the locked work, so a data change
        // arriving during resampling sets it again and is handled on the next pass.
        axesNeedRefresh = needsUpdate;
        needsUpdate = false;
        final IDataSeries ds = this.getDataSeries();
        IReadWriteLock locker = renderPassData.getLock();
        locker.lockWrite();
        try {
            // The cache is cleared if the series is not dirty, either calculator has one or fewer
            // major values, the size is zero or one, or updateIndexRange fails. Because of
            // short-circuiting, updateIndexRange runs only when all earlier checks pass.
            if (!isDirty() || !hasMultipleValues(xCalc) || !hasMultipleValues(yCalc) || !isEmptySize(size) ||
                    !renderPassData.updateIndexRange(ds, xCalc, yCalc)) {
                renderPassData.clear();
            } else {
                try {
                    renderPassData.setCalculators(xCalc, yCalc, size);
                    resample(renderPassData, ds, getResamplingMode(), NativePointResamplerFactory.getInstance());
                    renderPassData.prepare(ds.isEvenlySpaced(), ds.isSorted());
                } catch (Exception ex) {
                    IxveVioDebugLogger.getInstance().logException(ex);
                    renderPassData.clear();
                }
                // Runs after both a successful resample and a caught failure, so the
                // transformation always sees the latest cache state.
                updateTransformation();
            }
        } finally {
            locker.unlockWrite();
        }

        // Axes are updated after the write lock is released, on every recalculating pass,
        // including passes that cleared the cache.
        updateAxes(xAxis, yAxis, renderPassState);
    }

    private static boolean hasMultipleValues(ICoordinateCalculator coordinateCalculator) {
        // A null calculator counts as false, and a major count of 1 also gives false; more than
        // one value is needed.
        return coordinateCalculator != null && coordinateCalculator.getMajorCount() > 1;
    }

    protected final void drawPointMarkers(
            IRenderContext2D renderContext2D,
            IAssetManager2D assetManager,
            FloatValues xValues,
            FloatValues yValues) {
        getPointMarker();
    }

    @Override
    public final void draw(IRenderContext2D renderContext2D, IAssetManager2D assetManager) {
        // The read lock is held for the whole draw, so updateRenderPass cannot rewrite the cache
        // in the middle of drawing.
        final IReadWriteLock locker = renderPassData.getLock();
        locker.lockRead();
        try {
            if (!canDrawSeries() || !canDraw())
                return;

            if (renderPassDataTransformation != null)
                renderPassDataTransformation.updateTransformation();

            if (isClipEnabled()) {
                // The canvas state is saved before clipping and restored in finally, so the clip
                // never leaks into later drawing, even if drawSeries throws.
                renderContext2D.save();
                try {
                    calculateClipRect(this.clipRect);
                    renderContext2D.clipRect(clipRect.left, clipRect.top, clipRect.right, clipRect.bottom);
                    drawSeries(renderContext2D, assetManager, renderPassData);
                } finally {
                    renderContext2D.restore();
                }
            } else {
                drawSeries(renderContext2D, assetManager, renderPassData);
            }
        } finally {
            locker.unlockRead();
        }
    }

    protected abstract void drawSeries(IRenderContext2D renderContext2D, IAssetManager2D assetManager,
                                       ISeriesRenderPassData data);

    @Override
    public int getStrokeColor() {
        PenStyle stroke = getStrokeStyle();
        // Falls back to white when no stroke is set.
        return (stroke != null) ? stroke.getColor() : Color.WHITE;
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
    }

    protected void onPreRender(IAssetManager2D assetManager2D, RenderPassState renderPassState) {

    }

    @Override
    public final void update(IAssetManager2D assetManager2D, RenderPassState renderPassState) {
        // onPreRender runs only when the cache holds data, so subclass pre-render hooks can assume
        // prepared geometry.
        if (renderPassData.hasData()) {
            this.onPreRender(assetManager2D, renderPassState);
        }
    }

    @Override
    public void attachTo(IServiceContainer services) {
        // super.attachTo runs first so that services and the parent surface can be resolved. After
        // that come the license check and theme; the providers are attached next, and the cache is
        // disposed last.
        super.attachTo(services);

        parentSurface = (IIxveVioSurface) services.getService(IIxveVioSurface.class);

        final LicenseChecker licenseChecker = new LicenseChecker();
        licenseChecker.applyLicense(this);

        // The theme is taken from the parent surface's theme id and applied only when a provider
        // exists for that id.
        IThemeProvider themeProvider = ThemeManager.getThemeProvider(parentSurface.getTheme());
        if (themeProvider != null)
            applyThemeProvider(themeProvider);

        AttachableHelper.attachToProvider(this, hitProvider);
        AttachableHelper.attachToProvider(this, nearestPointProvider);
        AttachableHelper.attachToProvider(this, null);
        AttachableHelper.attachToProvider(this, null);
        AttachableHelper.attachToProvider(this, seriesInfoProvider);

        initRenderPassData();
    }

    @Override
    public void detach() {
        // Providers are detached in the reverse order of attachTo. parentSurface is cleared before
        // super.detach, so invalidateElement stops forwarding to the surface.
        AttachableHelper.detachDependent(this, null);
        AttachableHelper.detachDependent(this, null);
        AttachableHelper.detachDependent(this, this.seriesInfoProvider);
        AttachableHelper.detachDependent(this, this.nearestPointProvider);
        AttachableHelper.detachDependent(this, this.hitProvider);

        parentSurface = null;

        super.detach();

        initRenderPassData();
    }

    @Override
    public void onDataSeriesChanged(IDataSeriesCore sender, int updateFlags) {
        // The flag is set regardless of updateFlags, so any data change forces a full
        // recalculation on the next render pass.
        this.needsUpdate = true;
        this.invalidateElement();
    }

    /**
     * Performs a hit test against this @ref BaseRenderableSeries at the specified point coordinate in pixels
     *
     * @param hitTestResult The @ref HitTestInfo class to store the result in. If this parameter is null, an exception is thrown
     * @param x             x The x coordinate in pixels
     * @param y             y The y coordinate in pixels
     */
    @Override
    public final void hitTest(HitTestInfo hitTestResult, float x, float y) {
        // The result is cleared up front, so an early return leaves an empty result rather than a
        // stale one.
        Guard.checkNotNull(hitTestResult, "hitTestResult");
        hitTestResult.clear();
        if (dataSeries == null)
            return;

        final IReadWriteLock dataLocker = this.dataSeries.getLock();
        final IReadWriteLock renderLocker = renderPassData.getLock();

        // The data lock is taken before the render lock and the two are released in reverse order;
        // both are read locks, so data and cache stay stable during the test.
        dataLocker.lockRead();
        renderLocker.lockRead();

        try {
            if (!this.renderPassData.hasData())
                return;

            // When isNotFlipped is true the coordinates are passed as (y, x); otherwise they are
            // passed as (x, y).
            if (this.renderPassData.isNotFlipped()) {
                this.nearestPointProvider.findNearestPoint(hitTestResult, y, x);
            } else {
                this.nearestPointProvider.findNearestPoint(hitTestResult, x, y);
            }

            // The hit provider is consulted only when a nearest point was found.
            if (!hitTestResult.isEmpty()) {
                this.hitProvider.hitTest(hitTestResult);
            }

            // The series is attached to the result only on a hit; otherwise the field is reset to
            // null.
            hitTestResult.renderableSeries = hitTestResult.isHit ? this : null;
        } finally {
            renderLocker.unlockRead();
            dataLocker.unlockRead();
        }
    }

    @Override
    public final boolean isHitTestable() {
        return this.dataSeries != null;
    }

    protected boolean needsRecalculation(ICoordinateCalculator xCalc, ICoordinateCalculator yCalc,
                                         Size renderSize) {
        // Size is compared with equals but calculators by reference. For example, an equal size
        // with a new calculator instance still forces recalculation.
        return this.needsUpdate || !Objects.equals(renderPassData.getSize(), renderSize)
                || this.renderPassData.getXCalculator() != xCalc
                || renderPassData.getYCalculator() != yCalc;
    }

    @Override
    public final Context getContext() {
        IContextProvider contextProvider = this.parentSurface;
        // Returns null while the series is detached from a surface.
        return contextProvider != null ? contextProvider.getContext() : null;
    }

    @Override
    public final IDataSeries getDataSeries() {
        return this.dataSeries;
    }

    @Override
    public final IAxis getXAxis() {
        return xAxis;
    }

    @Override
    public final String getXAxisId() {
        return xAxisId.getValue();
    }

    @Override
    public final IAxis getYAxis() {
        return yAxis;
    }

    @Override
    public final String getYAxisId() {
        return yAxisId.getValue();
    }

    @Override
    public void invalidateElement() {
        // Suspended series log and drop the request, and a detached series has no surface to
        // notify; in either case nothing is redrawn.
        if (isSuspended()) {
            IxveVioDebugLogger.getInstance().logTrace("RenderableSeries", "IsSuspended=true. Ignoring InvalidateElement() call");
            return;
        }

        if (parentSurface != null) {
            parentSurface.invalidateElement();
        }
    }

    public boolean canDrawSeries() {
        // Drawing needs both a filled cache and a dirty series.
        return renderPassData.hasData() && this.isDirty();
    }

    /**
     * Calculates the range (Minimum-Maximum) for this series from its data series
     */
    @Override
    public IRange calculateRange(ICoordinateCalculator xCalculator, boolean getPositivePart) {
        // Requires a data series to be set; the Y range comes from the data series for the given X
        // calculator.
        return getDataSeries().calculateRangeForCoordinates(xCalculator, getPositivePart);
    }

    /**
     * Left and top come from the minor counts and the widths from the major counts, with the axes
     * swapped when isNotFlipped is true. For example, with X minor 10 and major 200 and Y minor 5
     * and major 100, the unswapped result is left 10, right 210, top 5, bottom 105.
     */
    protected void calculateClipRect(Rect clipRect) {
        final ICoordinateCalculator xCalc = renderPassData.getXCalculator();
        final ICoordinateCalculator yCalc = renderPassData.getYCalculator();

        if (renderPassData.isNotFlipped()) {
            clipRect.left = yCalc.getMinorCount();
            clipRect.right = clipRect.left + yCalc.getMajorCount();
            clipRect.top = xCalc.getMinorCount();
            clipRect.bottom = clipRect.top + xCalc.getMajorCount();
        } else {
            clipRect.left = xCalc.getMinorCount();
            clipRect.right = clipRect.left + xCalc.getMajorCount();
            clipRect.top = yCalc.getMinorCount();
            clipRect.bottom = clipRect.top + yCalc.getMajorCount();
        }
    }

    protected abstract boolean isValidDataSeries(IDataSeries dataSeries);

    public final void setDataSeries(IDataSeries newDataSeries) {
        // Reassigning the same series is a no-op. An unsupported type throws before any state
        // changes, and null is accepted to clear the series.
        if (this.dataSeries == newDataSeries) return;

        if (newDataSeries != null && !isValidDataSeries(newDataSeries)) {
            throw new UnsupportedOperationException(String.format("%s is not valid DataSeries type", newDataSeries.getClass().getSimpleName()));
        }
        // The observer is moved from the old series to the new one, so only the current series
        // triggers onDataSeriesChanged.
        if (this.dataSeries != null)
            this.dataSeries.removeObserver(this);

        this.dataSeries = newDataSeries;

        // Forces the next updateRenderPass to rebuild the cache, even if size and calculators are
        // unchanged.
        this.needsUpdate = true;

        if (this.dataSeries != null)
            this.dataSeries.addObserver(this);

        this.invalidateElement();
    }

    public final PenStyle getStrokeStyle() {
        return strokeStyle.getValue();
    }

    public final ResamplingMode getResamplingMode() {
        return resamplingMode.getValue();
    }

    /**
     * Gets a boolean flag, that when true the series is clipped to the area of its coordinate calculators
     */
    public final boolean isClipEnabled() {
        return clipEnabled.getValue();
    }

    /**
     * Returns a double representing the base value of the series e.g. where 'columns' start from
     */
    public final double getBaseValue() {
        return baseValue.getValue();
    }

    protected float getBaseValuePixel(ICoordinateCalculator yCalc) {
        // Maps the base value to a pixel through the given calculator, for example to give column
        // subclasses a pixel baseline.
        return yCalc.getPixelValue(getBaseValue());
    }

    @Override
    public final IPointMarker getPointMarker() {
        return null;
    }

    @Override
    public final ISeriesInfoProvider getSeriesInfoProvider() {
        return seriesInfoProvider;
    }

    public final void setSeriesInfoProvider(ISeriesInfoProvider seriesInfoProvider) {
        // Same-instance assignment is a no-op; otherwise the old provider is detached before the
        // new one is attached.
        if (this.seriesInfoProvider == seriesInfoProvider)
            return;

        AttachableHelper.detachDependent(this, this.seriesInfoProvider);
        this.seriesInfoProvider = seriesInfoProvider;
        AttachableHelper.attachToProvider(this, this.seriesInfoProvider);
        invalidateElement();
    }

    /**
     * Gets the @ref RenderPassData a container holding the last calculation pass of resampled geometry
     */
    @Override
    public final ISeriesRenderPassData getRenderPassData() {
        return renderPassData;
    }

    /**
     * Gets the X range of the data series
     */
    @Override
    public IRange getDataRange() {
        // Requires a data series to be set; returns its X range.
        return getDataSeries().getXRange();
    }

    public final IPaletteProvider getPaletteProvider() {
        return null;
    }

    public final LineDrawMode getLineDrawMode() {
        return lineDrawMode.getValue();
    }

    public final void setClipEnabled(boolean newVal) {
        clipEnabled.setValue(newVal);
    }

    @Override
    public final IReadWriteLock getUpdateLock() {
        // Requires a data series to be set, since the lock is read from it.
        return dataSeries.getLock();
    }

    @Override
    public final IReadWriteLock getRenderLock() {
        return renderPassData.getLock();
    }

    /**
     * Applies only to BaseRenderableSeries instances and ignores any other object. The licensed
     * flag becomes true only when both the native-license check and the key check pass.
     */
    private static final class LicenseChecker extends Credentials {
        public void applyLicense(Object object) {
            if (object instanceof BaseRenderableSeries) {
                BaseRenderableSeries renderableSeries = (BaseRenderableSeries) object;
                renderableSeries.licensed = hasNativeLicense() && isValidKey(Credentials.licenseKey);
            }
        }
    }


}
