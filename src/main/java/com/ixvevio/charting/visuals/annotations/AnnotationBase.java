/*
 * Provides the base for chart annotations: Android views placed on a layer of a chart surface and
 * positioned by two data points (x1, y1) and (x2, y2). Any change to a point value calls refresh.
 * When the view is attached to both a window and the chart's service container, and updates are
 * not suspended, refresh resolves the axes and converts the values into pixel points in
 * coordinates. The placement strategy then decides whether the annotation is placeable, and show
 * or hide is scheduled on the main thread. Selecting the annotation registers it as an adorner
 * provider on the parent surface's adorner layer, where touches become drag or resize actions that
 * write pixel positions back as axis values. attachTo must run before surface lookups, axis
 * lookups and placement can work, and detach undoes it.
 */
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.ixvevio.charting.Direction2D;
import com.ixvevio.charting.layoutManagers.ILayoutable;
import com.ixvevio.charting.model.AxisCollection;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.strategyManager.CoordinateSystem;
import com.ixvevio.charting.strategyManager.IStrategyManager;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.charting.themes.ThemeManager;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.axes.IAxisCore;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.core.AttachableServiceContainer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.IServiceProvider;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.framework.IDisposable;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.framework.IInvalidatableElement;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.framework.IView;
import com.ixvevio.core.framework.IViewContainer;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.core.framework.SmartPropertyInteger;
import com.ixvevio.core.framework.UpdateSuspender;
import com.ixvevio.core.licensing.Credentials;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.Dispatcher;
import com.ixvevio.core.utility.IxveVioDebugLogger;
import com.ixvevio.core.utility.ViewUtil;

public abstract class AnnotationBase extends FrameLayout implements IAnnotation, IThemeable,
        IServiceProvider, IAttachable, IInvalidatableElement, IAnnotationInteractionService {

    /**
     * Stores the result of the inherited Credentials checks in the target's licensed flag and
     * ignores any other kind of target. While the flag is false, getSurfaceFor returns null, so
     * the annotation gets no container and never lays out.
     */
    private static final class LicenseCheck extends Credentials {

        public void check(Object target) {
            if (target instanceof AnnotationBase) {
                final AnnotationBase base = (AnnotationBase) target;
                base.licensed = hasNativeLicense() && isValidKey(licenseKey);
            }
        }
    }

    /**
     * Shared placement logic for annotations spanned by two corner points. It draws the selection
     * outline and four corner grips on the adorner layer, maps a touch to a resize or drag action,
     * and keeps a moved annotation overlapping the surface.
     */
    protected static abstract class CartesianAnnotationPlacementStrategyBase<T extends AnnotationBase> extends AnnotationPlacementStrategyBase<T> {

        /**
         * buildSelectionPath fills this reusable path for one draw, and drawSelectionOutline
         * rewinds it afterwards, so it holds no shape between frames.
         */
        protected final Path path;

        /**
         * When true, decorations are drawn only inside the annotation surface's bounds on the
         * adorner canvas.
         */
        private final boolean clipToBounds;

        protected CartesianAnnotationPlacementStrategyBase(AnnotationBase annotation, boolean clipToBounds) {
            super(annotation);
            this.path = new Path();
            this.clipToBounds = clipToBounds;
        }

        /**
         * x and y are the grip's pixel position relative to the surface, and id uses the corner
         * numbering of findGripIndex and setCoordinatesByIndex.
         */
        @Override
        public void moveHandle(float x, float y, int id) {
            annotation.setPointCoordinates(x, y, id, annotation.getXAxis(), annotation.getYAxis());
        }

        @Override
        public final void drawPlacement(Canvas canvas) {
            final AnnotationCoordinates coordinates = annotation.coordinates;

            // The save/restore pair scopes the clip to the decorations, so later drawing on the
            // shared adorner canvas is not clipped.
            if (clipToBounds) {
                canvas.save();
                canvas.clipRect(coordinates.annotationsSurfaceBounds);

                drawDecorations(canvas, coordinates);

                canvas.restore();
            } else {
                drawDecorations(canvas, coordinates);
            }
        }

        @Override
        public void updateCoordinates(AnnotationCoordinates coordinates, float offsetX, float offsetY, IAnnotationSurface surface) {
            clampToSurface(coordinates, offsetX, offsetY, surface);
        }

        /**
         * A grip hit takes precedence over a hit on the body. When neither is hit, null is
         * returned, and handleAdornerTouch treats that as no hit.
         */
        @Override
        public IAnnotationAdornerAction createAdornerAction(float x, float y, IAdornerLayer layer) {
            final AnnotationCoordinates coordinates = annotation.coordinates;
            final Rect bounds = coordinates.annotationsSurfaceBounds;

            // The touch arrives in adorner-layer coordinates, but pt1 and pt2 are relative to the
            // surface, so the surface origin is subtracted. For example, with a surface at left
            // 50, a touch at x=120 is tested against grips at x=70.
            final int x0 = -bounds.left;
            final int y0 = -bounds.top;

            final int index = findGripIndex(x0 + x, y0 + y, coordinates);

            if (index != -1) {
                return createResizeAction(index, x0, y0);
            } else if (annotation.hitTestAdorner(x, y, layer)) {
                return createDragAction();
            }
            return null;
        }

        /**
         * Returns false only when both points lie beyond the same edge. With width 400, x1=-10 and
         * x2=500 span the surface and count as placeable, while x1=-10 and x2=-5 do not. Points
         * exactly at 0 or at the width count as inside.
         */
        @Override
        public boolean isPlaceable(AnnotationCoordinates coordinates, IAnnotationSurface surface) {
            final PointF pt1 = coordinates.pt1;
            final float x1 = pt1.x;
            final float y1 = pt1.y;

            final PointF pt2 = coordinates.pt2;
            final float x2 = pt2.x;
            final float y2 = pt2.y;

            final int w = surface.getLayoutWidth();
            final int h = surface.getLayoutHeight();

            return !(((x1 < 0) && (x2 < 0)) || ((x1 > w) && (x2 > w))
                    || ((y1 < 0) && (y2 < 0)) || ((y1 > h) && (y2 > h)));
        }

        protected IAnnotationAdornerAction createDragAction() {
            return new DragAdornerAction(annotation);
        }

        protected IAnnotationAdornerAction createResizeAction(int gripIndex, int x0, int y0) {
            return new ResizeAdornerAction(annotation, gripIndex, x0, y0);
        }

        /**
         * Draws the outline first and the grips after it, so the grips appear on top of the
         * outline.
         */
        protected void drawDecorations(Canvas canvas, AnnotationCoordinates coordinates) {
            drawSelectionOutline(canvas, coordinates);
            drawResizeGrips(canvas, coordinates);
        }

        /**
         * Adds the surface origin to move the corners into adorner-layer coordinates. The four
         * draw calls follow grip indices 0 to 3 of findGripIndex.
         */
        protected void drawResizeGrips(Canvas canvas, AnnotationCoordinates coordinates) {
            final Rect bounds = coordinates.annotationsSurfaceBounds;
            final float x0 = bounds.left;
            final float y0 = bounds.top;
            final PointF pt1 = coordinates.pt1;
            final PointF pt2 = coordinates.pt2;
            final float x1 = pt1.x + x0;
            final float x2 = pt2.x + x0;
            final float y1 = pt1.y + y0;
            final float y2 = pt2.y + y0;

            final IResizingGrip resizingGrip = annotation.getResizingGrip();
            resizingGrip.drawGrip(canvas, x1, y1);
            resizingGrip.drawGrip(canvas, x2, y1);
            resizingGrip.drawGrip(canvas, x2, y2);
            resizingGrip.drawGrip(canvas, x1, y2);
        }

        /**
         * The finally block draws the selection and resets the path even if buildSelectionPath
         * throws. rewind clears the path but keeps its allocated storage.
         */
        protected final void drawSelectionOutline(Canvas canvas, AnnotationCoordinates coordinates) {
            try {
                buildSelectionPath(path, coordinates);
            } finally {
                annotation.getAnnotationSelectionDrawable().drawSelection(canvas, path);
                path.rewind();
            }
        }

        /**
         * Corner indices are 0=(x1,y1), 1=(x2,y1), 2=(x2,y2) and 3=(x1,y2), matching
         * setCoordinatesByIndex. When grips overlap, the first hit in this order wins: with x1
         * equal to x2, a touch on the shared grip returns 0, not 1. Returns -1 when no grip is
         * hit.
         */
        protected int findGripIndex(float x, float y, AnnotationCoordinates coordinates) {
            final PointF pt1 = coordinates.pt1;
            final PointF pt2 = coordinates.pt2;

            final float x1 = pt1.x;
            final float x2 = pt2.x;
            final float y1 = pt1.y;
            final float y2 = pt2.y;

            final IResizingGrip resizingGrip = annotation.getResizingGrip();
            if (resizingGrip.isHit(x, y, x1, y1)) {
                return 0;
            } else if (resizingGrip.isHit(x, y, x2, y1)) {
                return 1;
            } else if (resizingGrip.isHit(x, y, x2, y2)) {
                return 2;
            } else if (resizingGrip.isHit(x, y, x1, y2)) {
                return 3;
            }
            return -1;
        }

        /**
         * Shifts both points by the offset. If the shifted annotation would fall wholly beyond an
         * edge, the offset is trimmed so it still overlaps the surface. The result is written back
         * through corners 0 and 2, which set x1, y1 and x2, y2.
         */
        protected void clampToSurface(AnnotationCoordinates coordinates, float offsetX, float offsetY, IAnnotationSurface surface) {
            final PointF pt1 = coordinates.pt1;
            float x1 = pt1.x;

            final PointF pt2 = coordinates.pt2;
            float x2 = pt2.x;

            float y1 = pt1.y;
            float y2 = pt2.y;

            x1 += offsetX;
            x2 += offsetX;
            y1 += offsetY;
            y2 += offsetY;

            final int h = surface.getLayoutHeight();
            final int w = surface.getLayoutWidth();

            // when the moved points would leave the surface, reduce the offset so the annotation stays reachable
            if (!isInRange(x1, w) || !isInRange(y1, h) || !isInRange(x2, w) || !isInRange(y2, h)) {
                // Missing (NaN) positions are replaced only for the trim calculation below: a NaN
                // x1 becomes 0, and a NaN x2 falls back to x1, so one valid point still drives the
                // bounds.
                x1 = Float.isNaN(x1) ? 0 : x1;
                x2 = Float.isNaN(x2) ? x1 : x2;
                y1 = Float.isNaN(y1) ? 0 : y1;
                y2 = Float.isNaN(y2) ? y1 : y2;

                final float newMaxX = Math.max(x1, x2);
                final float newMinX = Math.min(x1, x2);

                // Example: after the move the points sit at -30 and -10, so newMaxX is -10.
                // offsetX grows by 10, and the right-most point lands on 0.
                if (newMaxX < 0) {
                    offsetX -= newMaxX;
                }

                // Example: with width 400 and the leftmost point at 450, the offset shrinks by
                // 450-399=51, putting that point at 399. That is the last pixel isWithinRange
                // accepts, since the range excludes size.
                if (newMinX > w) {
                    offsetX -= newMinX - (w - 1);
                }

                final float newMaxY = Math.max(y1, y2);
                final float newMinY = Math.min(y1, y2);

                if (newMaxY < 0) {
                    offsetY -= newMaxY;
                }

                if (newMinY > h) {
                    offsetY -= newMinY - (h - 1);
                }
            }

            // Recomputed from the stored points using the possibly trimmed offset. A point that
            // was NaN therefore stays NaN here rather than taking the substitute used for
            // trimming.
            x1 = pt1.x + offsetX;
            x2 = pt2.x + offsetX;
            y1 = pt1.y + offsetY;
            y2 = pt2.y + offsetY;

            final IAxis xAxis = annotation.getXAxis();
            final IAxis yAxis = annotation.getYAxis();

            annotation.setPointCoordinates(x1, y1, 0, xAxis, yAxis);
            annotation.setPointCoordinates(x2, y2, 2, xAxis, yAxis);
        }

        /**
         * Delegates to the annotation, so a subclass that overrides isWithinRange also changes how
         * clamping judges the edges.
         */
        protected final boolean isInRange(float x, int size) {
            return annotation.isWithinRange(x, size);
        }

        /**
         * The default outline is the annotation view's own rectangle, expressed relative to the
         * adorner layer and added clockwise.
         */
        protected void buildSelectionPath(Path path, AnnotationCoordinates coordinates) {
            // default implementation - just a rect around the annotation view
            final RectF bounds = new RectF();
            ViewUtil.getRelativeRectFTo(annotation, annotation.getAdornerLayer(), bounds);
            path.addRect(bounds, Path.Direction.CW);
        }
    }

    /**
     * licensed is set in the constructor and set again on every attachTo, from the LicenseCheck
     * result.
     */
    private boolean licensed;
    /**
     * windowAttached follows Android window attachment. refresh needs both this flag and the
     * service container to be attached.
     */
    private boolean windowAttached;

    protected final SmartPropertyBoolean editable = new SmartPropertyBoolean(new SmartPropertyBoolean.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(boolean oldValue, boolean newValue) {
        }
    }, false);

    /**
     * Selecting attaches the adorner and then notifies; deselecting detaches it and then notifies.
     * The adorner is added only when the parent surface provides an adorner layer, so for an
     * annotation selected before attach, attachTo adds it later.
     */
    protected final SmartPropertyBoolean selected = new SmartPropertyBoolean(new SmartPropertyBoolean.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(boolean oldValue, boolean newValue) {
            if (newValue) {
                attachAdorner();
                notifySelected();
            } else {
                detachAdorner();
                notifyUnselected();
            }
        }
    }, false);

    /**
     * The listener acts only while attached. Unhiding recomputes coordinates only when both
     * calculators and a surface exist, then schedules show and refreshes. A value set before
     * attach still applies, because updateCoordinates does not show a hidden annotation.
     */
    protected final SmartPropertyBoolean hidden = new SmartPropertyBoolean(new SmartPropertyBoolean.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(boolean oldValue, boolean newValue) {
            if (isAttached()) {
                if (newValue) {
                    scheduleHide();
                } else {
                    final ICoordinateCalculator xCalculator;
                    final ICoordinateCalculator yCalculator;

                    final IAxisCore xAxis = getXAxis();
                    if (xAxis != null) {
                        xCalculator = xAxis.getCoordinateCalculator();
                    } else {
                        xCalculator = null;
                    }

                    final IAxisCore yAxis = getYAxis();
                    if (yAxis != null) {
                        yCalculator = yAxis.getCoordinateCalculator();
                    } else {
                        yCalculator = null;
                    }

                    final IAnnotationSurface surface = getSurface();
                    if (xCalculator != null && yCalculator != null && surface != null) {
                        calculateCoordinates(coordinates, surface, xCalculator, yCalculator);
                    }
                    scheduleShow();
                    updateAdornerLayout();

                    refresh();
                }
                onStateReset();
            }
        }
    }, false);

    private void onStateReset() {
    }

    /**
     * Both axis ids default to "DefaultAxisId". Before attach, findXAxis returns null, so getXAxis
     * keeps looking the axis up by id on each call until one resolves.
     */
    protected final SmartProperty<String> xAxisId = new SmartProperty<>(new SmartProperty.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(Object oldValue, Object newValue) {
            // The new axis is resolved and cached before refreshing, so refresh uses the new axis
            // id.
            cachedXAxis = findXAxis((String) newValue);
            onDefaultXAxisChanged();
            refresh();
        }
    }, "DefaultAxisId");

    protected final SmartProperty<String> yAxisId = new SmartProperty<>(new SmartProperty.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(Object oldValue, Object newValue) {
            cachedYAxis = findYAxis((String) newValue);
            onDefaultYAxisChanged();
            refresh();
        }
    }, "DefaultAxisId");

    /**
     * One listener is shared by the four point properties, so changing any data value triggers
     * refresh.
     */
    private final SmartProperty.IPropertyChangeListener refreshListener = new SmartProperty.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(Object oldValue, Object newValue) {
            refresh();
        }
    };

    /**
     * These hold the data values of the two points, in axis units or as fractions of the surface
     * size depending on coordinateMode. A null value becomes NaN in pixels.
     */
    protected final SmartProperty<Comparable> x1 = new SmartProperty<Comparable>(refreshListener, null);
    protected final SmartProperty<Comparable> y1 = new SmartProperty<Comparable>(refreshListener, null);
    protected final SmartProperty<Comparable> x2 = new SmartProperty<Comparable>(refreshListener, null);
    protected final SmartProperty<Comparable> y2 = new SmartProperty<Comparable>(refreshListener, null);

    /**
     * While attached, a change moves the view from the old container to the new one and refreshes.
     * For XAxis or YAxis, the container is the current axis's modifier surface. Before attach,
     * only the value is stored, and attachTo adds the view.
     */
    protected final SmartProperty<AnnotationSurfaceEnum> annotationSurface = new SmartProperty<>(new SmartProperty.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(Object oldValue, Object newValue) {
            if (isAttached()) {
                final AnnotationBase base = AnnotationBase.this;

                final IViewContainer oldContainer = base.getSurfaceFor((AnnotationSurfaceEnum) oldValue);
                if (oldContainer != null) {
                    oldContainer.safeRemove(base);
                }
                final IViewContainer newContainer = base.getSurfaceFor((AnnotationSurfaceEnum) newValue);
                if (newContainer != null) {
                    newContainer.safeAdd(base);
                }

                base.refresh();
            }
        }
    }, AnnotationSurfaceEnum.AboveChart);


    /**
     * Absolute, the default, maps values through the axis calculators. Relative, RelativeX and
     * RelativeY treat values as fractions of the surface size in both directions or in one; see
     * calculatePixelValue and toAxisValue.
     */
    protected final SmartProperty<AnnotationCoordinateMode> coordinateMode = new SmartProperty<>(new SmartProperty.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(Object oldValue, Object newValue) {
            refresh();
        }

    }, AnnotationCoordinateMode.Absolute);

    protected final SmartProperty<Direction2D> dragDirections = new SmartProperty<Direction2D>(new SmartProperty.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(Object oldValue, Object newValue) {
        }
    }, Direction2D.XyDirection);

    protected final SmartProperty<Direction2D> resizeDirections = new SmartProperty<Direction2D>(new SmartProperty.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(Object oldValue, Object newValue) {
        }
    }, Direction2D.XyDirection);


    /**
     * A change redraws the adorner layer only while selected, since grips are drawn only then. No
     * default is given here; attachTo passes the theme's grip through setValueIfUpdatable.
     */
    protected final SmartProperty<IResizingGrip> resizingGrip = new SmartProperty<>(new SmartProperty.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(Object oldValue, Object newValue) {
            if (isSelected()) {
                final IView adornerLayer = getAdornerLayer();
                if (adornerLayer != null) {
                    adornerLayer.postInvalidate();
                }
            }
        }
    });

    protected final SmartProperty<IAnnotationSelectionDrawable> selectionDrawable = new SmartProperty<IAnnotationSelectionDrawable>(new SmartProperty.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(Object oldValue, Object newValue) {
        }
    }, new DefaultAnnotationSelectionDrawable(0xFFFF0000, 0.4f, 20));

    /**
     * Copies the value into the layout params shared with the view and requests layout, so the
     * container sees the new z-order.
     */
    protected final SmartPropertyInteger zIndex = new SmartPropertyInteger(new SmartPropertyInteger.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(int oldValue, int newValue) {
            layoutParams.zIndex = newValue;
            requestLayout();
        }
    }, 0);

    /**
     * Taken from the service container in attachTo and cleared in detach. While it is null,
     * getAdornerLayer and getSurfaceFor return null.
     */
    private IIxveVioSurface parentSurface;

    /**
     * Holds the touch interaction in progress between handleAdornerTouch and resetAdorner; null
     * when idle.
     */
    private IAnnotationAdornerAction adornerAction;
    /**
     * Created from the strategy manager's coordinate system on attach and nulled on detach.
     * isInside, handleAdornerTouch, drawAdorner, updateAdornerLayout, moveBy and resizeBy
     * dereference it without a check.
     */
    private IAnnotationPlacementStrategy placementStrategy;
    private OnAnnotationSelectionChangeListener selectionListener;

    /**
     * These runnables are reused and posted through Dispatcher.runOnMainThread, so visibility
     * changes and invalidation run on the main thread whatever thread triggered them.
     */
    private final Runnable hideRunnable = new Dispatcher.InvisibleRunnable(this);
    private final Runnable showRunnable = new Dispatcher.VisibleRunnable(this);
    protected final Runnable invalidateRunnable = new Dispatcher.InvalidateRunnable(this);

    /**
     * The annotation's own container, which exposes it as IAnnotation and
     * IAnnotationInteractionService. attachTo links it to the chart's container, and isAttached
     * reports that link.
     */
    private final AttachableServiceContainer services = new AttachableServiceContainer();

    /**
     * Holds pixel positions relative to the annotation surface, rebuilt by calculateCoordinates
     * and read by the placement strategy.
     */
    protected final AnnotationCoordinates coordinates = new AnnotationCoordinates();
    /**
     * A single instance is installed on the view. configureLayout writes placement into it, and
     * zIndex writes the z-order.
     */
    private final CanvasLayout.LayoutParams layoutParams = new CanvasLayout.LayoutParams(CanvasLayout.LayoutParams.WRAP_CONTENT, CanvasLayout.LayoutParams.WRAP_CONTENT);
    /**
     * The cached axes are filled on id changes, on collection events and by setAxes. getXAxis and
     * getYAxis fall back to a lookup by id while they are null.
     */
    private IAxis cachedXAxis;
    private IAxis cachedYAxis;

    /**
     * The constructor registers the annotation's services, installs the shared layout params and
     * runs the first license check.
     */
    protected AnnotationBase(Context context) {
        super(context);
        registerServices();
    }

    /**
     * Called on every attachTo with the chart's coordinate system. The returned strategy drives
     * placement, drawing and touch handling until detach.
     */
    protected abstract IAnnotationPlacementStrategy createPlacementStrategy(CoordinateSystem coordinateSystem);

    /**
     * Used by the dispatch overrides to drop pointer and touch events that fall outside the view.
     */
    protected boolean isPointInside(float x, float y) {
        return ViewUtil.isPointInside(this, x, y);
    }

    private boolean isInside(AnnotationCoordinates coordinates, IAnnotationSurface surface) {
        return placementStrategy.isPlaceable(coordinates, surface);
    }

    private void attachAdorner() {
        final IAdornerLayer adornerLayer = getAdornerLayer();
        if (adornerLayer != null) {
            addAdornerTo(adornerLayer);
        }
    }

    private void detachAdorner() {
        final IAdornerLayer adornerLayer = getAdornerLayer();
        if (adornerLayer != null) {
            removeAdornerFrom(adornerLayer);
        }
    }

    private void markAttached() {
        windowAttached = true;

        refresh();
    }

    private void markDetached() {
        windowAttached = false;
    }

    private void notifySelected() {
        onSelected();

        final OnAnnotationSelectionChangeListener listener = selectionListener;
        if (listener != null) {
            listener.onSelected(this);
        }
    }

    private void notifyUnselected() {
        onUnselected();

        final OnAnnotationSelectionChangeListener listener = selectionListener;
        if (listener != null) {
            listener.onUnselected(this);
        }
    }

    /**
     * A null calculator yields 0. An inverted calculator is treated as horizontal and measured
     * against the layout width; otherwise it is vertical and measured against the height. The
     * dimension matters only in the relative modes.
     */
    private float toPixelCoordinate(Comparable value, IAnnotationSurface surface, ICoordinateCalculator calculator) {
        if (calculator == null) {
            return 0;
        }

        final Direction2D direction;
        final int dimension;
        if (calculator.isInverted()) {
            direction = Direction2D.XDirection;
            dimension = surface.getLayoutWidth();
        } else {
            direction = Direction2D.YDirection;
            dimension = surface.getLayoutHeight();
        }
        return calculatePixelValue(value, dimension, calculator, direction);
    }

    /**
     * Returns null while not attached or unlicensed. A null enum value fails in the switch with a
     * NullPointerException, and an unlisted value throws IllegalArgumentException.
     */
    private IAnnotationSurface getSurfaceFor(AnnotationSurfaceEnum annotationSurfaceEnum) {
        if (parentSurface == null || !licensed) {
            return null;
        }

        switch (annotationSurfaceEnum) {
            case AboveChart:
                return parentSurface.getAnnotationOverlaySurface();
            case BelowChart:
                return parentSurface.getAnnotationUnderlaySurface();
            case XAxis: {
                final IAxis xAxis = getXAxis();
                return xAxis != null ? xAxis.getModifierSurface() : null;
            }
            case YAxis: {
                final IAxis yAxis = getYAxis();
                return yAxis != null ? yAxis.getModifierSurface() : null;
            }
            default:
                throw new IllegalArgumentException(String.format("Cannot get an annotation surface for %s", annotationSurfaceEnum.name()));
        }
    }

    private void registerServices() {
        services.registerService(IAnnotation.class, this);
        services.registerService(IAnnotationInteractionService.class, this);

        setLayoutParams(layoutParams);

        // trigger license check
        new LicenseCheck().check(this);
    }

    /**
     * Converts a pixel point back to axis values. When the x axis is overlapped, the pixel x goes
     * to the x axis; otherwise the two are swapped, so the pixel y feeds the x axis. Each setter
     * refreshes unless updates are suspended, which is why moveBy and resizeBy suspend them.
     */
    protected void setPointCoordinates(float x, float y, int pointId, IAxis xAxis, IAxis yAxis) {
        final Comparable x1, y1;
        if (xAxis.isOverlapped()) {
            x1 = toAxisValue(x, xAxis);
            y1 = toAxisValue(y, yAxis);
        } else {
            x1 = toAxisValue(y, xAxis);
            y1 = toAxisValue(x, yAxis);
        }
        setCoordinatesByIndex(x1, y1, pointId);
    }

    /**
     * Only the X axis is re-resolved here, from its current id.
     */
    @Override
    public void onAxesInvalidated() {
        cachedXAxis = findXAxis(getXAxisId());
    }

    protected final void onAdornerDrag(float offsetX, float offsetY) {
    }

    protected final void onAdornerEnd() {
    }

    protected final void onAdornerBegin() {
    }

    protected void addAdornerTo(IAdornerLayer adornerLayer) {
        adornerLayer.addAdornerProvider(this);
    }

    public void onSelected() {
    }

    public void onUnselected() {
    }

    /**
     * A null manager clears the strategy, which detach relies on.
     */
    public void setStrategyManager(IStrategyManager strategyManager) {
        if (strategyManager != null) {
            placementStrategy = createPlacementStrategy(strategyManager.getCoordinateSystem());
        } else {
            placementStrategy = null;
        }
    }

    protected void onDefaultXAxisChanged() {
    }

    protected void removeAdornerFrom(IAdornerLayer adornerLayer) {
        adornerLayer.removeAdornerProvider(this);
    }

    protected void onDefaultYAxisChanged() {
    }

    public final void refresh() {
        // While updates are suspended, refreshes are dropped. resumeUpdates issues a single
        // refresh afterwards.
        if (getIsSuspended()) {
            IxveVioDebugLogger.getInstance().logTrace("Annotation", "IsSuspended=true. Ignoring refresh() call");
            return;
        }

        // A calculator is null when its axis is unresolved, and recalculate then does nothing.
        if (windowAttached && services.isAttached()) {
            final IAxisCore xAxis = getXAxis();
            final IAxisCore yAxis = getYAxis();

            final ICoordinateCalculator xCalc = xAxis != null ? xAxis.getCoordinateCalculator() : null;
            final ICoordinateCalculator yCalc = yAxis != null ? yAxis.getCoordinateCalculator() : null;

            recalculate(xCalc, yCalc);
        }
    }

    /**
     * Uses the same corner numbering as findGripIndex. An index outside 0 to 3 changes nothing,
     * and each setter triggers its own refresh.
     */
    protected void setCoordinatesByIndex(Comparable x, Comparable y, int index) {
        switch (index) {
            case 0:
                setX1(x);
                setY1(y);
                break;
            case 1:
                setX2(x);
                setY1(y);
                break;
            case 2:
                setX2(x);
                setY2(y);
                break;
            case 3:
                setX1(x);
                setY2(y);
                break;
        }
    }

    /**
     * A null value gives NaN. In a relative direction, the value is a fraction of the dimension:
     * 0.25 on 800 pixels gives 200. Otherwise the calculator maps the data value to a pixel.
     */
    protected float calculatePixelValue(Comparable value, int dimension, ICoordinateCalculator calculator, Direction2D direction) {
        if (value == null) {
            return Float.NaN;
        }

        final AnnotationCoordinateMode annotationCoordinateMode = getCoordinateMode();
        if (annotationCoordinateMode == AnnotationCoordinateMode.Relative
                || (annotationCoordinateMode == AnnotationCoordinateMode.RelativeX && direction == Direction2D.XDirection)
                || (annotationCoordinateMode == AnnotationCoordinateMode.RelativeY && direction == Direction2D.YDirection)) {
            return (float) (ComparableUtil.toDouble(value) * dimension);
        } else {
            return calculator.getPixelValue(ComparableUtil.toDouble(value));
        }
    }

    /**
     * Both calculators are required. With either missing, the coordinates and visibility keep
     * their last state.
     */
    protected void recalculate(ICoordinateCalculator xCalculator, ICoordinateCalculator yCalculator) {
        if (xCalculator != null && yCalculator != null) {
            updateCoordinates(xCalculator, yCalculator);
        }
    }

    @Override
    public void onXAxesChanged(CollectionChangedEventArgs args) {
        cachedXAxis = findXAxis(getXAxisId());
    }

    /**
     * Takes the theme's grip through setValueIfUpdatable, which may leave a grip already set on
     * the annotation in place.
     */
    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        resizingGrip.setValueIfUpdatable(themeProvider.getResizingGrip());
    }

    /**
     * The order matters. Services are attached first so axis lookups work, then parentSurface and
     * the strategy are set before any theme or surface lookup. An annotation selected before
     * attach gets its adorner only at the end.
     */
    @Override
    public void attachTo(IServiceContainer services) {
        new LicenseCheck().check(this);

        this.services.attachTo(services);

        parentSurface = (IIxveVioSurface) services.getService(IIxveVioSurface.class);
        setStrategyManager((IStrategyManager) this.services.getService(IStrategyManager.class));

        // parentSurface must be non-null here. Attaching to a container without an
        // IIxveVioSurface throws.
        final IThemeProvider themeProvider = ThemeManager.getThemeProvider(parentSurface.getTheme());
        if (themeProvider != null) {
            applyThemeProvider(themeProvider);
        }

        final IViewContainer surfaceContainer = getSurface();
        if (surfaceContainer != null) {
            // The hide is queued before the view is added, so it does not appear at a stale
            // position. The refresh from onAttachedToWindow then shows it if it is placeable.
            scheduleHide();
            surfaceContainer.safeAdd(this);
        }

        if (isSelected()) {
            attachAdorner();
        }
    }

    /**
     * While an action is active, each move is forwarded to it and reported as consumed. With no
     * action, it returns false.
     */
    @Override
    public final boolean hitTestAdorner(float x, float y) {
        if (adornerAction != null) {
            adornerAction.onTouchMove(x, y);
            onAdornerDrag(x, y);
            return true;
        }
        return false;
    }

    /**
     * Returns early with no surface, for example when not attached. Otherwise it rebuilds the
     * coordinates, lays out and shows the annotation when it is placeable and not hidden, and
     * hides it when it is not placeable.
     */
    protected void updateCoordinates(ICoordinateCalculator xCalculator, ICoordinateCalculator yCalculator) {
        final IAnnotationSurface surface = getSurface();
        if (surface == null) {
            return;
        }

        final AnnotationCoordinates coordinates = this.coordinates;
        coordinates.clear();

        calculateCoordinates(coordinates, surface, xCalculator, yCalculator);

        if (isInside(coordinates, surface)) {
            if (!isHidden()) {
                updateAdornerLayout();
                scheduleShow();
            }
        } else {
            scheduleHide();
        }
    }

    /**
     * Any previous action is replaced. On a hit, the action receives the touch-down before
     * onAdornerBegin runs.
     */
    @Override
    public boolean handleAdornerTouch(float x, float y, IAdornerLayer adornerLayer) {
        adornerAction = placementStrategy.createAdornerAction(x, y, adornerLayer);
        final boolean hit = adornerAction != null;
        if (hit) {
            adornerAction.onTouchDown(x, y);
            onAdornerBegin();
        }
        return hit;
    }

    /**
     * The inverse of calculatePixelValue. An overlapped axis counts as the X direction when
     * choosing the relative mode.
     */
    protected Comparable toAxisValue(float offset, IAxis axis) {
        final Direction2D direction2D = axis.isOverlapped() ? Direction2D.XDirection : Direction2D.YDirection;

        final AnnotationCoordinateMode annotationCoordinateMode = getCoordinateMode();
        if (annotationCoordinateMode == AnnotationCoordinateMode.Relative
                || (annotationCoordinateMode == AnnotationCoordinateMode.RelativeX && direction2D == Direction2D.XDirection)
                || (annotationCoordinateMode == AnnotationCoordinateMode.RelativeY && direction2D == Direction2D.YDirection)) {
            return toRelativeValue(offset, axis);
        } else {
            return axis.getValueAt(offset);
        }
    }

    public void invalidateAdorner() {
        final IView adornerLayer = getAdornerLayer();
        if (adornerLayer != null) {
            adornerLayer.postInvalidate();
        }
    }

    @Override
    public void drawAdorner(Canvas canvas) {
        placementStrategy.drawPlacement(canvas);
    }

    /**
     * Copies the surface rectangle, computes both points from the current values and stores each
     * calculator's minor count in offset. Both calculators must be non-null, because getMinorCount
     * is called on each.
     */
    protected void calculateCoordinates(AnnotationCoordinates coordinates, IAnnotationSurface surface,
                                        ICoordinateCalculator xCalculator, ICoordinateCalculator yCalculator) {

        coordinates.annotationsSurfaceBounds.set(surface.getLayoutRect());

        final Comparable x1 = this.x1.getValue();
        final Comparable y1 = this.y1.getValue();
        final Comparable x2 = this.x2.getValue();
        final Comparable y2 = this.y2.getValue();

        final PointF pt1 = coordinates.pt1;
        final PointF pt2 = coordinates.pt2;

        computePoint(pt1, x1, y1, surface, xCalculator, yCalculator);
        computePoint(pt2, x2, y2, surface, xCalculator, yCalculator);

        coordinates.offset.set(xCalculator.getMinorCount(), yCalculator.getMinorCount());
    }

    /**
     * Undoes attachTo in reverse. The adorner and container are removed while parentSurface is
     * still set, because both lookups depend on it. The services are detached last.
     */
    @Override
    public void detach() {
        if (isSelected()) {
            detachAdorner();
        }

        final IViewContainer surface = getSurface();
        if (surface != null) {
            surface.safeRemove(this);
        }

        setStrategyManager(null);
        parentSurface = null;

        services.detach();
    }

    /**
     * Returning false for points outside the view lets hover and generic pointer events reach
     * views beneath it.
     */
    @Override
    protected boolean dispatchGenericPointerEvent(MotionEvent event) {
        return isPointInside(event.getX(), event.getY()) && super.dispatchGenericPointerEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touches outside the view are not dispatched, so the chart underneath still receives
        // them.
        return isPointInside(event.getX(), event.getY()) && super.dispatchTouchEvent(event);
    }

    /**
     * The finally block clears the action even if onTouchUp or onAdornerEnd throws, so the next
     * touch starts fresh.
     */
    @Override
    public final void resetAdorner() {
        try {
            if (adornerAction != null) {
                adornerAction.onTouchUp();
                onAdornerEnd();
            }
        } finally {
            adornerAction = null;
        }
    }

    /**
     * Requires the annotation to be editable, attached and still present in the parent's
     * annotation collection.
     */
    @Override
    public final boolean isInteracting() {
        return getIsEditable() && parentSurface != null && parentSurface.getAnnotations().contains(this);
    }

    public final Direction2D getResizeDirections() {
        return resizeDirections.getValue();
    }

    /**
     * Example: offset 200 on an overlapped axis with a layout width of 800 returns the Double
     * 0.25. The surface must be resolvable, or the division dereferences null.
     */
    protected Comparable toRelativeValue(float offset, IAxis axis) {
        final ILayoutable surface = getSurface();
        return (double) (offset / (axis.isOverlapped() ? surface.getLayoutWidth() : surface.getLayoutHeight()));
    }

    protected final IAdornerLayer getAdornerLayer() {
        return parentSurface != null ? parentSurface.getAdornerLayer() : null;
    }

    public final IAnnotationSelectionDrawable getAnnotationSelectionDrawable() {
        return selectionDrawable.getValue();
    }

    @Override
    public final AnnotationSurfaceEnum getAnnotationSurface() {
        return annotationSurface.getValue();
    }

    public final AnnotationCoordinateMode getCoordinateMode() {
        return coordinateMode.getValue();
    }

    public final Direction2D getDragDirections() {
        return dragDirections.getValue();
    }

    @Override
    public final boolean getIsEditable() {
        return editable.getValue();
    }

    public final boolean getIsSuspended() {
        return UpdateSuspender.isSuspended(this);
    }

    public final IIxveVioSurface getParentSurface() {
        return parentSurface;
    }

    public final IResizingGrip getResizingGrip() {
        return resizingGrip.getValue();
    }

    @Override
    public final IServiceContainer getServices() {
        return services;
    }

    protected final IAnnotationSurface getSurface() {
        return getSurfaceFor(getAnnotationSurface());
    }

    public final Comparable getX1() {
        return x1.getValue();
    }

    public final Comparable getX2() {
        return x2.getValue();
    }

    /**
     * Prefers the cached axis. Without one, it looks the axis up by id on each call, which returns
     * null while not attached.
     */
    public IAxis getXAxis() {
        final IAxis xAxis = cachedXAxis;
        return xAxis != null ? xAxis : findXAxis(getXAxisId());
    }

    @Override
    public final String getXAxisId() {
        return xAxisId.getValue();
    }

    public final Comparable getY1() {
        return y1.getValue();
    }

    public final Comparable getY2() {
        return y2.getValue();
    }

    public IAxis getYAxis() {
        final IAxis yAxis = cachedYAxis;
        return yAxis != null ? yAxis : findYAxis(getYAxisId());
    }

    @Override
    public final String getYAxisId() {
        return yAxisId.getValue();
    }

    public final int getZIndex() {
        return zIndex.getValue();
    }

    /**
     * Returns null when not attached, when there is no X axis collection, or when no axis has that
     * id.
     */
    protected final IAxis findXAxis(String xAxisId) {
        if (!services.isAttached()) {
            return null;
        }
        final AxisCollection axes = parentSurface.getXAxes();
        return axes != null ? axes.getAxisById(xAxisId) : null;
    }

    /**
     * The strategy writes the placement into the shared layout params, and the adorner layer is
     * redrawn to match.
     */
    protected void updateAdornerLayout() {
        placementStrategy.configureLayout(coordinates, layoutParams);
        invalidateAdorner();
    }

    @Override
    public void invalidateElement() {
        Dispatcher.runOnMainThread(invalidateRunnable);
    }

    @Override
    public final boolean isAttached() {
        return services.isAttached();
    }

    @Override
    public final boolean isSelected() {
        return selected.getValue();
    }

    protected final IAxis findYAxis(String yAxisId) {
        if (!services.isAttached()) {
            return null;
        }
        final AxisCollection axes = parentSurface.getYAxes();
        return axes != null ? axes.getAxisById(yAxisId) : null;
    }

    /**
     * With a non-inverted calculator, the two pixel values are swapped before storing, which
     * matches the swap in setPointCoordinates.
     */
    protected void computePoint(PointF point, Comparable x, Comparable y, IAnnotationSurface surface, ICoordinateCalculator xCalculator, ICoordinateCalculator yCalculator) {
        final float xPos = toPixelCoordinate(x, surface, xCalculator);
        final float yPos = toPixelCoordinate(y, surface, yCalculator);

        if (xCalculator == null || xCalculator.isInverted()) {
            point.set(xPos, yPos);
        } else {
            point.set(yPos, xPos);
        }
    }

    @Override
    public void onAxisCollectionReset() {
        // Only the Y axis is re-resolved here.
        cachedYAxis = findYAxis(getYAxisId());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        markAttached();
    }

    @Override
    protected void onDetachedFromWindow() {
        markDetached();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // for annotations that are in interacting mode we handle touch event to prevent propagation
        // to surface itself
        return isInteracting() || super.onTouchEvent(event);
    }

    /**
     * The range is half-open: a value of 0 is inside, and a value equal to size is outside.
     */
    public boolean isWithinRange(float x, int size) {
        return x >= 0 && x < size;
    }

    public final boolean isHidden() {
        return hidden.getValue();
    }

    @Override
    public void resumeUpdates(IUpdateSuspender suspender) {
        // A single refresh replaces the refreshes dropped while updates were suspended.
        refresh();
    }

    @Override
    public void onYAxesChanged(CollectionChangedEventArgs args) {
        cachedYAxis = findYAxis(getYAxisId());
    }

    public final void setAnnotationSelectionDrawable(IAnnotationSelectionDrawable value) {
        selectionDrawable.setValue(value);
    }

    @Override
    public final void setSelected(boolean isSelected) {
        selected.setValue(isSelected);
    }

    public final void setAnnotationSurface(AnnotationSurfaceEnum surfaceIndex) {
        annotationSurface.setValue(surfaceIndex);
    }

    public final void setCoordinateMode(AnnotationCoordinateMode coordinateMode) {
        this.coordinateMode.setValue(coordinateMode);
    }

    public final void setDragDirections(Direction2D directions) {
        this.dragDirections.setValue(directions);
    }

    public final void setIsEditable(boolean isEditable) {
        editable.setValue(isEditable);
    }

    public final void setIsHidden(boolean isHidden) {
        hidden.setValue(isHidden);
    }

    @Override
    public void setOnAnnotationSelectionChangeListener(OnAnnotationSelectionChangeListener listener) {
        this.selectionListener = listener;
    }

    public final void setResizeDirections(Direction2D directions) {
        this.resizeDirections.setValue(directions);
    }

    public final void setResizingGrip(IResizingGrip resizingGrip) {
        this.resizingGrip.setValue(resizingGrip);
    }

    public final void setX1(Comparable value) {
        x1.setValue(value);
    }

    public final void setX2(Comparable value) {
        x2.setValue(value);
    }

    public final void setXAxisId(String xAxisId) {
        this.xAxisId.setValue(xAxisId);
    }

    public final void setY1(Comparable value) {
        y1.setValue(value);
    }

    public final void setY2(Comparable value) {
        y2.setValue(value);
    }

    public final void setYAxisId(String yAxisId) {
        this.yAxisId.setValue(yAxisId);
    }

    public final void setZIndex(int zIndex) {
        this.zIndex.setValue(zIndex);
    }

    @Override
    public final IUpdateSuspender suspendUpdates() {
        return new UpdateSuspender(this);
    }

    protected boolean hitTestAdorner(float x, float y, IHitTestable hitTestable) {
        return ViewUtil.isPointInsideRelativeToTestable(this, x, y, hitTestable);
    }

    public void scheduleHide() {
        Dispatcher.runOnMainThread(hideRunnable);
    }

    public void scheduleShow() {
        Dispatcher.runOnMainThread(showRunnable);
    }

    /**
     * Ignored unless editable. Both axes and the surface must be resolved. Coordinates are rebuilt
     * from the current values instead of trusting the last refresh. Suspension makes the setter
     * calls skip their refreshes until updates resume.
     */
    public final void moveBy(float offsetX, float offsetY) {
        if (!getIsEditable()) {
            return;
        }

        final IDisposable disposable = suspendUpdates();
        try {
            final ICoordinateCalculator xCalculator = getXAxis().getCoordinateCalculator();
            final ICoordinateCalculator yCalculator = getYAxis().getCoordinateCalculator();

            final IAnnotationSurface surface = getSurface();

            calculateCoordinates(coordinates, surface, xCalculator, yCalculator);
            placementStrategy.updateCoordinates(coordinates, offsetX, offsetY, surface);
        } finally {
            disposable.dispose();
        }
    }

    public void setOnAnnotationDragListener(OnAnnotationDragListener onAnnotationDragListener) {

    }

    public void setOnAnnotationIsHiddenChangeListener(OnAnnotationIsHiddenChangeListener onAnnotationIsHiddenChangeListener) {

    }

    /**
     * Caches both axes and recomputes immediately, without refresh's attachment and suspension
     * checks. Both axes must be non-null.
     */
    @Override
    public void setAxes(IAxis xAxis, IAxis yAxis) {
        cachedXAxis = xAxis;
        cachedYAxis = yAxis;

        updateCoordinates(xAxis.getCoordinateCalculator(), yAxis.getCoordinateCalculator());
    }

    /**
     * Ignored unless editable. The values go to moveHandle, which in the cartesian strategy stores
     * them as the grip's pixel position, for the corner given by adornerId.
     */
    public final void resizeBy(float offsetX, float offsetY, int adornerId) {
        if (!getIsEditable()) {
            return;
        }

        final IDisposable disposable = suspendUpdates();
        try {
            placementStrategy.moveHandle(offsetX, offsetY, adornerId);
        } finally {
            disposable.dispose();
        }
    }

    @Override
    public void decrementSuspend() {

    }
}
