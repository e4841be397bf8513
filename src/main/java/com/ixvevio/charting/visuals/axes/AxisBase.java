/*
 * Abstract axis base that connects a range to a set of replaceable collaborators and drives them
 * through a two-flag invalidation cycle. The collaborators are the axis, title and grid-lines
 * renderers, a layout manager, an info provider and a range calculation helper. Property changes
 * and layout changes call invalidate(true), which raises renderPending and layoutPending and asks
 * the parent surface to redraw unless updates are suspended. invalidateLayout consumes
 * layoutPending and then raises renderPending, update consumes renderPending, and draw and
 * drawGridLines paint only when canRender passes. onPropertyChanged rebuilds params, the
 * coordinate calculator and the interactivity helper together, while attachTo and detach bind
 * every collaborator to the parent surface.
 */
package com.ixvevio.charting.visuals.axes;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;

import com.ixvevio.charting.ClipMode;
import com.ixvevio.charting.ClipModeTarget;
import com.ixvevio.charting.layoutManagers.ILayoutable;
import com.ixvevio.charting.numerics.coordinateCalculators.CoordinateCalculatorFactory;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.ThemeManager;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.axes.rangeCalculators.IRangeCalculationHelper;
import com.ixvevio.charting.visuals.rendering.RenderOperationLayers;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.common.Size;
import com.ixvevio.core.framework.IDisposable;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.framework.IInvalidatableElement;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.core.framework.SmartPropertyInteger;
import com.ixvevio.core.licensing.Credentials;
import com.ixvevio.core.utility.AttachableHelper;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.IxveVioDebugLogger;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.RangeFactory;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;

import java.util.Map;

public abstract class AxisBase<T extends Comparable<T>>
    extends AxisCore<T>
    implements IAxis {

  /**
   * Initial value of tickLabelStyle; one shared instance serves every axis that never sets its own
   * style.
   */
  public static final AxisTickLabelStyle defaultTickLabelStyle = new AxisTickLabelStyle(Gravity.CENTER, 5, 0, 5, 0);

  /**
   * Replaced only through the protected setters, which reject null, ignore the same instance and
   * detach the old one before attaching the new one. The constructor installs defaults for all of
   * these except rangeCalculationHelper, so a subclass must call setRangeCalculationHelper before
   * redrawAxis, calculateRange or the range snapshot methods run.
   */
  private IAxisRenderer axisRenderer;
  private IAxisLayoutManager layoutManager;
  private IAxisGridLinesRenderer gridLinesRenderer;
  private IAxisInfoProvider infoProvider;
  private IRangeCalculationHelper rangeCalculationHelper;
  /**
   * Null until onPropertyChanged first runs; zoomWithClipMode and setVisibleRangeInternal
   * dereference it directly.
   */
  protected IAxisInteractivityHelper interactivityHelper;
  private IAxisTitleRenderer titleRenderer;

  /**
   * Used by titlePlacement and titleOrientation, so changing either also resets the renderers,
   * unlike the properties that report through invalidateElementCallback.
   */
  private final AxisInvalidationListener changeListener = new AxisInvalidationListener();

  protected final SmartPropertyBoolean visible = new SmartPropertyBoolean(invalidateElementCallback, true);
  protected final SmartPropertyBoolean autoRange2 = new SmartPropertyBoolean(invalidateElementCallback, true);
  protected final SmartProperty<AxisTickLabelStyle> tickLabelStyle = new SmartProperty<>(invalidateElementCallback, defaultTickLabelStyle);
  protected final SmartProperty<AxisTitlePlacement> titlePlacement = new SmartProperty<>(changeListener, AxisTitlePlacement.Auto);
  protected final SmartProperty<AxisTitleOrientation> titleOrientation = new SmartProperty<>(changeListener, AxisTitleOrientation.Auto);
  protected final SmartPropertyInteger labelAlignment = new SmartPropertyInteger(invalidateElementCallback, Gravity.CENTER);
  protected final SmartProperty<FontStyle> titleFontStyle = new SmartProperty<>(invalidateElementCallback);
  protected final SmartProperty<FontStyle> tickFontStyle = new SmartProperty<>(invalidateElementCallback);
  /**
   * The listener runs inside suspendUpdates, so invalidate(true) only records the pending flags
   * instead of signalling the surface. The finally block ends the suspension even if a step
   * throws.
   */
  protected final SmartPropertyBoolean enabled = new SmartPropertyBoolean(new SmartPropertyBoolean.IPropertyChangeListener() {
    @Override
    public void onPropertyChanged(boolean oldValue, boolean newValue) {
      IDisposable disposable = suspendUpdates();
      try {
        setAnimationEnabled(newValue);
        invalidate(true);
      } finally {
        disposable.dispose();
      }
    }
  });

  /**
   * Written only by AxisLicenseChecker, from the constructor and again from attachTo; while false,
   * canRender blocks both draw and drawGridLines.
   */
  private boolean licensed;
  private IIxveVioSurface parentSurface;
  private final IAxisModifierSurface modifierSurface;
  private final AxisLayoutState layoutState = new AxisLayoutState();
  private AxisAlignment alignment = AxisAlignment.Auto;
  /**
   * Private and assigned only here, so isVertical always returns false.
   */
  private boolean opposite = false;
  /**
   * NO_GRAVITY makes isOverlapped true, which selects width and left edges in getAxisLength and
   * getAxisOffset.
   */
  private int orientation = Gravity.NO_GRAVITY;

  /**
   * Never assigned in this class, so getLabelRotation always returns 0; minorTickCount2,
   * layoutSize and majorTickCount2 likewise stay 0.
   */
  private int axisIndex;

  private int minorTickCount2;
  private int layoutSize;
  protected ICoordinateCalculator coordinateCalculator;
  private int majorTickCount2;
  private boolean inverted;

  /**
   * Set through invalidate and cleared only by the method that consumes them: update clears
   * renderPending and invalidateLayout clears layoutPending.
   */
  protected volatile boolean renderPending = false;
  protected volatile boolean layoutPending = false;
  /**
   * Changed by setLayoutBounds; its size feeds getAxisLength and its left or top edge feeds
   * getAxisOffset.
   */
  private final Rect layoutRect = new Rect();

  protected AxisBase(IRange range, final IAxisModifierSurface axisModifierSurface) {
    super(range);

    // The axis registers itself as an IAxis service before the null check on the modifier surface,
    // so a null argument throws after registration.
    getServices().registerService(IAxis.class, this);

    Guard.checkNotNull(axisModifierSurface, "axisModifierSurface");
    this.modifierSurface = axisModifierSurface;
    this.modifierSurface.attachAxis(this);

    // Starts the tick and label draw flags in step with the enabled property.
    setAnimationEnabled(isLabelVisible());

    // Each setter calls invalidate(true), so both pending flags are set before the first pass.
    // parentSurface is still null here, so no redraw is requested.
    this.setAxisRenderer(new DefaultAxisRenderer());
    this.setGridLinesRenderer(new DefaultAxisGridLinesRenderer());
    this.setTitleRenderer(new DefaultAxisTitleRenderer());
    this.setLayoutManager(new DefaultAxisLayoutManager());
    this.setInfoProvider(new DefaultAxisInfoProvider());

    new AxisLicenseChecker().applyLicense(this);
  }

  /**
   * The grid-lines renderer is not reset here.
   */
  private void resetRenderers() {
    layoutManager.reset();
    axisRenderer.reset();
    titleRenderer.reset();
  }

  private void setAnimationEnabled(final boolean enabled) {
    this.drawMajorTicks.setValueIfUpdatable(enabled);
    this.drawMinorTicks.setValueIfUpdatable(enabled);
    this.drawLabels.setValueIfUpdatable(enabled);
  }

  /**
   * Reads the field once into a local, so a detach that nulls it between the check and the call
   * cannot cause a null dereference.
   */
  private void invalidateSurface() {
    IInvalidatableElement parentSurface = this.parentSurface;
    if (parentSurface != null) parentSurface.invalidateElement();
  }

  private boolean canRender() {
    return !isSuspended() && licensed;
  }

  @Override
  public void invalidate(boolean needsLayout) {
    // Flags are combined with OR, so invalidate(true) followed by invalidate(false) leaves both
    // flags true. A later call can never cancel pending layout work.
    renderPending |= needsLayout;
    layoutPending = needsLayout | layoutPending;
    if (isSuspended()) {
      IxveVioDebugLogger.getInstance().logTrace("Axis", "IsSuspended=true. Ignoring InvalidateElement() call");
      return;
    }
    invalidateSurface();
  }

  // Properties

  @Override
  public final boolean isVertical() {
    return opposite;
  }

  @Override
  public final boolean isTitleVisible() {
    // True when exactly one of isOverlapped and inverted holds. For example, NO_GRAVITY
    // orientation with inverted false gives true, and setting inverted to true flips the result to
    // false.
    return isOverlapped() != inverted;
  }

  @Override
  public final boolean isOverlapped() {
    return orientation == Gravity.NO_GRAVITY;
  }

  @Override
  public final boolean isLabelVisible() {
    return this.enabled.getValue();
  }

  @Override
  public final boolean isAutoRange() {
    // Returns the flag stored by setTicksVisible, which populateParams copies into params.isXAxis.
    return this.inverted;
  }

  @Override
  public final boolean isFlipped() {
    // Feeds params.flipCoordinates through populateParams.
    return this.autoRange2.getValue();
  }

  @Override
  public final boolean isCullingEnabled() {
    return this.visible.getValue();
  }

  @Override
  public final AxisTickLabelStyle getLabelStyle() {
    return this.tickLabelStyle.getValue();
  }

  @Override
  public final AxisTitleOrientation getTitleOrientation() {
    return this.titleOrientation.getValue();
  }

  @Override
  public final AxisTitlePlacement getTitlePlacement() {
    return this.titlePlacement.getValue();
  }

  @Override
  public final FontStyle getLabelFontStyle() {
    // Reads titleFontStyle, which applyThemeProvider fills from the theme's axis font style;
    // getTitleFontStyle below reads tickFontStyle, which comes from the secondary font style.
    return this.titleFontStyle.getValue();
  }

  @Override
  public final FontStyle getTitleFontStyle() {
    return this.tickFontStyle.getValue();
  }

  @Override
  public final int getTickCount() {
    // Reads labelAlignment, whose default is Gravity.CENTER.
    return this.labelAlignment.getValue();
  }

  @Override
  public final AxisAlignment getAlignment() {
    return alignment;
  }

  @Override
  public final int getLabelRotation() {
    return axisIndex;
  }

  @Override
  public final int getOffset() {
    // Holds the value from the last populateParams run, not one recomputed from the current
    // layout.
    return params.offset;
  }

  @Override
  public final int getLayoutHeight() {
    // Zero until setLayoutBounds first gives the rect a size.
    return layoutRect.height();
  }

  @Override
  public final int getLayoutWidth() {
    return layoutRect.width();
  }

  @Override
  public final int getPixelOffset() {
    return minorTickCount2;
  }

  @Override
  public final int getLabelPadding() {
    return layoutSize;
  }

  @Override
  public final AxisLayoutState getLayoutState() {
    return this.layoutState;
  }

  @Override
  public final Rect getLayoutRect() {
    // Returns the field itself, so editing it changes the bounds without going through
    // setLayoutBounds and onLayoutChanged.
    return this.layoutRect;
  }

  @Override
  public final int getAxisSize() {
    return majorTickCount2;
  }

  @Override
  public IAxisInfoProvider getAxisInfoProvider() {
    return infoProvider;
  }

  @Override
  public final View getView() {
    return modifierSurface.getView();
  }

  @Override
  public final Context getContext() {
    return modifierSurface.getContext();
  }

  @Override
  public final ICoordinateCalculator getCoordinateCalculator() {
    return coordinateCalculator;
  }

  @Override
  public final ICoordinateCalculator createCoordinateCalculator(IRange range) {
    // Throws through Guard when the range is invalid. The range minimum and maximum fill
    // createCalculator's viewportDimension and totalDimension parameters, and params is read
    // without taking the read-write lock.
    Guard.checkArgument(isValidRange(range), "VisibleRange is not valid for this axis");

    return createCalculator(params, range.getMinValue(), range.getMaxValue());
  }

  @Override
  public AxisInfo getAxisInfoForValue(Comparable valueOnAxis) {
    return AxisInfo.create(this, valueOnAxis);
  }

  @Override
  public final IAxisInteractivityHelper getInteractivityHelper() {
    return this.interactivityHelper;
  }

  @Override
  public final boolean getBoundsRelativeTo(RectF boundsResult, IHitTestable relativeTo) {
    return modifierSurface.getBoundsRelativeTo(boundsResult, relativeTo);
  }

  @Override
  public final boolean translatePoint(PointF point, IHitTestable relativeTo) {
    return modifierSurface.translatePoint(point, relativeTo);
  }

  // Properties

  @Override
  public final void setLabelsVisible(boolean value) {
    // Writing enabled fires its listener, which updates the tick and label draw flags and
    // invalidates the layout.
    this.enabled.setValue(value);
  }

  @Override
  public final void setTicksVisible(boolean inverted) {
    // Stores the value in inverted, which drives isAutoRange and isTitleVisible. There is no
    // equality check, so every call resets the renderers, rebuilds params and schedules layout.
    this.inverted = inverted;
    resetRenderers();
    onPropertyChanged();
    invalidate(true);
  }

  /**
   * Unlike the other collaborator setters, this one has no null check and calls invalidateElement
   * instead of invalidate(true).
   */
  public void setInfoProvider(IAxisInfoProvider value) {
    if(infoProvider == value)
      return;

    AttachableHelper.detachDependent(this, infoProvider);

    this.infoProvider = value;

    AttachableHelper.attachToProvider(this, this.infoProvider);

    invalidateElement();
  }

  @Override
  public final void invalidateLayout() {
    // Runs only after invalidate(true). The finally block clears the flag even if a provider
    // refresh throws, so the refresh is not retried on every pass.
    if (layoutPending) {
      try {
        refreshState();
      } finally {
        layoutPending = false;
      }

      // Sets renderPending after applying layout, even on failure, so an update call later in the
      // same pass prepares the new layout. A GONE axis instead gets its layout state cleared and
      // no render request.
      if (getVisibility() != View.GONE) {
        try {
          layoutManager.applyLayoutState(axisRenderer, titleRenderer, layoutState);
        } finally {
          renderPending = true;
        }
      } else {
        layoutState.clear();
      }
    }
  }

  @Override
  public void onRenderSurfaceChanged() {
    // The layout manager is not notified here.
    axisRenderer.onRenderSurfaceChanged();
    titleRenderer.onRenderSurfaceChanged();
    gridLinesRenderer.onRenderSurfaceChanged();
    invalidate(true);
  }

  @Override
  public void redraw() {
    axisRenderer.redraw();
    titleRenderer.redraw();
    gridLinesRenderer.redraw();
    invalidate(true);
  }

  // Misc

  @Override
  public final void zoomBy(float zoomFactor, ClipMode clipMode) {
    // Zooms with no animation and clips against ClipModeTarget.MaximumRange.
    zoomByFactor(zoomFactor, clipMode, 0L);
  }

  public final void zoomByFactor(float zoomFactor, ClipMode clipMode, long duration) {
    zoomWithClipMode(zoomFactor, clipMode, ClipModeTarget.MaximumRange, duration);
  }

  // Methods

  public final void zoomWithClipMode(float zoomFactor, ClipMode clipMode, ClipModeTarget clipModeTarget, long duration) {
    IAxisInteractivityHelper helper = getInteractivityHelper();
    // Works on the range returned by cloneRange of the default range, then hands the result to
    // animateRange. Requires interactivityHelper, so onPropertyChanged must have run first.
    IRange newRange = RangeFactory.cloneRange(getDefaultRange());

    helper.zoomOut(newRange, zoomFactor);

    // ClipMode.None skips the helper's clip, but applyClipRange still runs below.
    if (clipMode != ClipMode.None) {
      IRange clipRange;

      // DataRange clips against the max range and VisibleRangeLimit against the pending range. Any
      // other target, including MaximumRange, falls to the default case and clips against the
      // current range.
      switch (clipModeTarget) {
        case DataRange: {
          clipRange = getMaxRange();
          break;
        }
        case VisibleRangeLimit: {
          clipRange = getPendingRange();
          break;
        }
        default: {
          clipRange = getCurrentRange();
        }
      }

      helper.clipRange(newRange, clipRange, clipMode);
    }

    applyClipRange(newRange);
    animateRange(newRange, duration);
  }

  @Override
  public final IRange getRangeSnapshot(boolean isKeepingNaN) {
    // The result is passed through applyClipRange; calculateVisibleRange below returns the
    // helper's range without that step.
    IRange calculateVisibleRange = rangeCalculationHelper.getVisibleRange(isKeepingNaN);
    applyClipRange(calculateVisibleRange);
    return calculateVisibleRange;
  }

  @Override
  public IRange calculateVisibleRange(boolean ignoreXRange) {
    return rangeCalculationHelper.getCalculatedRange(ignoreXRange);
  }

  @Override
  public final IRange calculateRange(Map map) {
    // The helper's result is clipped in place before it is returned.
    IRange range = rangeCalculationHelper.calculateRange(map);
    applyClipRange(range);
    return range;
  }

  public final void setVisibleRangeInternal(double min, double max, long duration) {
    IAxisInteractivityHelper interactivityHelper = getInteractivityHelper();
    // Follows the same clone, set, clip and animate order as zoomWithClipMode; setVisibleRange
    // passes a duration of 0.
    IRange range = RangeFactory.cloneRange(getDefaultRange());

    interactivityHelper.setRange(range, min, max);
    applyClipRange(range);
    animateRange(range, duration);
  }

  @Override
  public void onRenderPass(RenderPassState renderPassState) {
    // Refreshes tick coordinates on every render pass, whether or not anything is pending.
    getTickCoordinatesProvider().refresh();
  }

  @Override
  public void setLayoutBounds(int left, int top, int right, int bottom) {
    // Returns early when all four edges are unchanged, so repeated layouts with the same bounds do
    // not rebuild the calculator.
    if (layoutRect.left != left || layoutRect.top != top || layoutRect.right != right || layoutRect.bottom != bottom) {
      // The old size is captured before the rect is overwritten. For example, moving from
      // (0,0,100,40) to (0,0,120,40) reports width 120 and oldWidth 100.
      final int oldWidth = layoutRect.width();
      final int oldHeight = layoutRect.height();

      layoutRect.set(left, top, right, bottom);

      modifierSurface.setLayoutBounds(left, top, right, bottom);

      onLayoutChanged(layoutRect.width(), layoutRect.height(), oldWidth, oldHeight);
    }
  }

  @Override
  public void redrawAxis() {
    super.redrawAxis();

    // Marks the range calculation helper stale after the base class redraw.
    rangeCalculationHelper.invalidate();
  }

  @Override
  public final void draw(final IRenderContext2D renderContext, final IAssetManager2D assetManager) {
    // An INVISIBLE or GONE axis skips drawing, but drawGridLines checks only canRender, so its
    // grid lines still paint.
    if (!canRender() || getVisibility() != View.VISIBLE) return;

    axisRenderer.draw(renderContext, assetManager);

    titleRenderer.draw(renderContext, assetManager);
  }

  @Override
  public final void drawGridLines(final IRenderContext2D renderContext, final IAssetManager2D assetManager, final RenderOperationLayers layer) {
    if (!canRender())
      return;

    gridLinesRenderer.drawGridLines(renderContext, assetManager, layer);
  }

  @Override
  public final void update(IAssetManager2D assetManager, RenderPassState renderPassState) {
    // For a GONE axis, prepareLayout is skipped but the grid lines are still resized to the
    // viewport. The finally block clears the flag even on failure.
    if (renderPending) {
      try {
        if (getVisibility() != View.GONE) {
          layoutManager.prepareLayout(assetManager, axisRenderer, titleRenderer);
        }

        final Size viewportSize = renderPassState.getSize();
        gridLinesRenderer.onResize(assetManager, viewportSize.width, viewportSize.height);

      } finally {
        renderPending = false;
      }
    }
  }

  @Override
  protected final void onPropertyChanged() {
    // params is written under the write lock so lock holders never see a half-filled set.
    readWriteLock.lockWrite();

    try {
      this.populateParams(params);
    } finally {
      readWriteLock.unlockWrite();
    }

    // The calculator is built outside the lock from the default range's minimum and maximum. The
    // interactivity helper is then rebuilt around it, so references to the old helper keep using
    // the old calculator.
    final IRange range = getDefaultRange();
    this.coordinateCalculator = createCalculator(params, range.getMinValue(), range.getMaxValue());

    this.interactivityHelper = createInteractivityHelper(coordinateCalculator);
  }

  /**
   * Override point for subclasses that need a different calculator; the default delegates to
   * CoordinateCalculatorFactory.
   */
  protected ICoordinateCalculator createCalculator(AxisParams params, double viewportDimension, double totalDimension) {
    return CoordinateCalculatorFactory.create(params, viewportDimension, totalDimension);
  }

  protected IAxisInteractivityHelper createInteractivityHelper(ICoordinateCalculator calculator) {
    return new AxisInteractivityHelper<>(calculator);
  }

  @Override
  protected void onVisibilityChanged(int value) {
    // Keeps the modifier surface's visibility in step with the axis.
    super.onVisibilityChanged(value);

    modifierSurface.setVisibility(value);
  }

  @Override
  protected void onVisibleRangeChanged(final IRange oldRange, final IRange newRange, boolean isAnimated) {
    super.onVisibleRangeChanged(oldRange, newRange, isAnimated);

    // The viewport manager is notified only while the axis is attached.
    IIxveVioSurface surface = parentSurface;

    if (surface != null) {
      surface.getViewportManager().onRangesChanged(this, oldRange, newRange, isAnimated);
    }
  }

  /**
   * The size arguments are not used directly: populateParams rereads them from layoutRect through
   * getAxisLength.
   */
  protected void onLayoutChanged(int width, int height, int oldWidth, int oldHeight) {
    onPropertyChanged();

    invalidate(true);
  }

  /**
   * Called from invalidateLayout while layoutPending is set.
   */
  protected void refreshState() {
    getTickProvider().refresh();
    getLabelProvider().refresh();
  }

  @Override
  public void applyThemeProvider(final IThemeProvider themeProvider) {
    super.applyThemeProvider(themeProvider);

    // setValueIfUpdatable is used for the theme's font styles.
    titleFontStyle.setValueIfUpdatable(themeProvider.getAxisFontStyle());
    tickFontStyle.setValueIfUpdatable(themeProvider.getSecondaryFontStyle());
  }

  @Override
  public void attachTo(final IServiceContainer services) {
    // The license is checked again on every attach, not only at construction.
    new AxisLicenseChecker().applyLicense(this);

    super.attachTo(services);

    // The cast result is used without a null check, so the container must provide an
    // IIxveVioSurface.
    parentSurface = (IIxveVioSurface) services.getService(IIxveVioSurface.class);
    parentSurface.addAxisModifierSurface(this.modifierSurface);

    IThemeProvider themeProvider = ThemeManager.getThemeProvider(parentSurface.getTheme());
    // No theme is applied when ThemeManager returns null for the surface's theme.
    if(themeProvider != null)
      applyThemeProvider(themeProvider);

    // Collaborators are attached only after parentSurface is stored, so they can reach the surface
    // during attachment.
    AttachableHelper.attachToProvider(this, this.rangeCalculationHelper);
    AttachableHelper.attachToProvider(this, this.infoProvider);
    AttachableHelper.attachToProvider(this, this.axisRenderer);
    AttachableHelper.attachToProvider(this, this.titleRenderer);
    AttachableHelper.attachToProvider(this, this.gridLinesRenderer);
    AttachableHelper.attachToProvider(this, this.layoutManager);
  }

  @Override
  public void detach() {
    // Uses parentSurface without a null check, so detach must follow a successful attachTo.
    // Collaborators are detached before the surface link is cleared and before super.detach.
    AttachableHelper.detachDependent(this, this.rangeCalculationHelper);
    AttachableHelper.detachDependent(this, this.infoProvider);
    AttachableHelper.detachDependent(this, this.axisRenderer);
    AttachableHelper.detachDependent(this, this.titleRenderer);
    AttachableHelper.detachDependent(this, this.gridLinesRenderer);
    AttachableHelper.detachDependent(this, this.layoutManager);

    parentSurface.removeAxisModifierSurface(this.modifierSurface);
    parentSurface = null;

    super.detach();
  }

  /**
   * Same replace pattern as the other collaborator setters: reject null, ignore the same instance,
   * detach the old one, attach the new one, then invalidate with layout.
   */
  protected final void setRangeCalculationHelper(IRangeCalculationHelper rangeCalculationHelper) {
    Guard.checkNotNull(rangeCalculationHelper, "RangeCalculationHelper should be not null");
    if (this.rangeCalculationHelper == rangeCalculationHelper)
      return;

    AttachableHelper.detachDependent(this, this.rangeCalculationHelper);

    this.rangeCalculationHelper = rangeCalculationHelper;

    AttachableHelper.attachToProvider(this, this.rangeCalculationHelper);

    invalidate(true);
  }

  protected final void setAxisRenderer(IAxisRenderer axisRenderer) {
    Guard.checkNotNull(axisRenderer, "AxisRenderer should be not null");
    if (this.axisRenderer == axisRenderer)
      return;

    AttachableHelper.detachDependent(this, this.axisRenderer);

    this.axisRenderer = axisRenderer;

    AttachableHelper.attachToProvider(this, this.axisRenderer);

    invalidate(true);
  }

  protected final void setTitleRenderer(IAxisTitleRenderer titleRenderer) {
    Guard.checkNotNull(titleRenderer, "AxisTitleRenderer should be not null");
    if (this.titleRenderer == titleRenderer)
      return;

    AttachableHelper.detachDependent(this, this.titleRenderer);

    this.titleRenderer = titleRenderer;

    AttachableHelper.attachToProvider(this, this.titleRenderer);

    invalidate(true);
  }

  protected final void setLayoutManager(IAxisLayoutManager layoutManager) {
    Guard.checkNotNull(layoutManager, "AxisLayoutManager should be not null");
    if (this.layoutManager == layoutManager)
      return;

    AttachableHelper.detachDependent(this, this.layoutManager);

    this.layoutManager = layoutManager;

    AttachableHelper.attachToProvider(this, this.layoutManager);

    invalidate(true);
  }

  protected final void setGridLinesRenderer(final IAxisGridLinesRenderer gridLinesRenderer) {
    Guard.checkNotNull(gridLinesRenderer, "GridLinesRenderer should be not null");
    if (this.gridLinesRenderer == gridLinesRenderer)
      return;

    AttachableHelper.detachDependent(this, this.gridLinesRenderer);

    this.gridLinesRenderer = gridLinesRenderer;

    AttachableHelper.attachToProvider(this, this.gridLinesRenderer);

    invalidate(true);
  }

  @Override
  public final IAxisModifierSurface getModifierSurface() {
    return modifierSurface;
  }

  @Override
  public final void setVisibleRange(double min, double max) {
    setVisibleRangeInternal(min, max, 0);
  }

  /**
   * Called only from onPropertyChanged, under the write lock.
   */
  protected void populateParams(final AxisParams params) {
    // isAutoRange holds the X-axis flag the layout manager passes to setTicksVisible, and
    // isOverlapped is true for a horizontal axis.
    params.isXAxis = isAutoRange();
    params.flipCoordinates = isFlipped();
    params.isHorizontal = isOverlapped();
    params.size = getAxisLength();
    params.offset = getAxisOffset();
  }

  /**
   * Measures the axis from the series area's edge: the left edge when horizontal, otherwise the
   * top. For example, an axis left of 60 with an area left of 50 gives 10. Returns 0 when detached
   * or when there is no series area.
   */
  protected int getAxisOffset() {
    if (this.isAttached()) {
      ILayoutable area = parentSurface.getRenderableSeriesArea();

      if (area != null) {
        Rect areaRect = area.getLayoutRect();
        Rect layoutRect = this.layoutRect;

        if (isOverlapped()) {
          int left = layoutRect.left;
          int areaLeft = areaRect.left;

          return left - areaLeft;
        } else {
          int top = layoutRect.top;
          int areaTop = areaRect.top;

          return top - areaTop;
        }
      }
    }

    return 0;
  }

  /**
   * Before the first layout the rect size is 0, so the series area's width or height is used
   * instead. For example, a width of 0 with an area width of 800 gives 800; the result stays 0
   * when there is no parent surface or area.
   */
  protected int getAxisLength() {
    boolean overlapped = this.isOverlapped();

    int length = overlapped ? this.getLayoutWidth() : this.getLayoutHeight();

    if (length == 0) {
      IIxveVioSurface scs = this.parentSurface;
      if (scs != null) {
        ILayoutable area = scs.getRenderableSeriesArea();
        if (area != null) {
          length = overlapped ? area.getLayoutWidth() : area.getLayoutHeight();
        }
      }
    }

    return length;
  }

  @Override
  public final void setOrientation(int value) {
    // An unchanged value returns early without resetting the renderers.
    if (this.orientation == value) return;

    this.orientation = value;

    resetRenderers();
    onPropertyChanged();
    invalidate(true);
  }

  private class AxisInvalidationListener implements SmartProperty.IPropertyChangeListener {

    @Override
    public void onPropertyChanged(final Object oldValue, final Object newValue) {
      resetRenderers();

      invalidate(true);
    }
  }

  /**
   * Sets licensed only when both the native license check and the key check pass; objects that are
   * not AxisBase instances are ignored.
   */
  private final static class AxisLicenseChecker extends Credentials {

    public void applyLicense(Object element) {
      if (element instanceof AxisBase) {

        ((AxisBase) element).licensed = hasNativeLicense() && isValidKey(licenseKey);
      }
    }
  }
}
