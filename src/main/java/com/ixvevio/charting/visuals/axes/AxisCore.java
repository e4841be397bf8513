/*
 * Provides the abstract base for a chart axis over values of type T. It holds styling and tick
 * settings as smart properties, the pluggable animator, tick, tick-coordinate and label providers,
 * and the visible range with its validation. Property changes end in the abstract
 * invalidate(boolean): true when a new measure is needed, false for restyling only. The visible
 * range E is observed by V, which coerces it and checks the zoom constraints, then either reports
 * the change through onVisibleRangeChanged or puts the old bounds back. attachTo and detach move
 * the providers together with the service container S, and subclasses supply the range type, the
 * value conversion and the range calculation.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.numerics.labelProviders.ILabelProvider;
import com.ixvevio.charting.numerics.tickCoordinatesProviders.DefaultTickCoordinatesProvider;
import com.ixvevio.charting.numerics.tickCoordinatesProviders.ITickCoordinatesProvider;
import com.ixvevio.charting.numerics.tickProviders.ITickProvider;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.utility.ReadWriteLock;
import com.ixvevio.charting.visuals.axes.rangeAnimators.IVisibleRangeAnimator;
import com.ixvevio.charting.visuals.axes.rangeAnimators.VisibleRangeAnimator;
import com.ixvevio.core.AttachableServiceContainer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.core.framework.SmartPropertyDouble;
import com.ixvevio.core.framework.SmartPropertyFloat;
import com.ixvevio.core.framework.SmartPropertyInteger;
import com.ixvevio.core.framework.UpdateSuspender;
import com.ixvevio.core.utility.AttachableHelper;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.IxveVioDebugLogger;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.IRangeChangeObserver;
import com.ixvevio.data.model.RangeClipMode;
import com.ixvevio.data.model.RangeFactory;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.PenStyle;

import java.util.Objects;

public abstract class AxisCore<T extends Comparable<T>> implements IAxisCore {
    protected final InvalidateElementCallback invalidateElementCallback = new InvalidateElementCallback();
    protected final RedrawElementCallback redrawElementCallback = new RedrawElementCallback();

    /**
     * Each property sends its change to one of two callbacks: invalidateElementCallback calls
     * invalidate(true) and redrawElementCallback calls invalidate(false). The split is made per
     * property, not per kind of setting, so drawMajorTicks only redraws while drawMajorGridLines
     * re-measures. Moving a property to the other callback changes whether a layout pass follows
     * its changes.
     */
    protected final SmartProperty axisTitle = new SmartProperty<CharSequence>(invalidateElementCallback);
    protected final SmartProperty axisLabel = new SmartProperty<String>(invalidateElementCallback);
    protected final SmartProperty titleFormat = new SmartProperty<String>(invalidateElementCallback);
    protected final SmartPropertyBoolean drawLabels = new SmartPropertyBoolean(invalidateElementCallback, true);
    protected final SmartPropertyBoolean drawMajorTicks = new SmartPropertyBoolean(redrawElementCallback, true);
    protected final SmartPropertyBoolean drawMinorTicks = new SmartPropertyBoolean(redrawElementCallback, false);
    protected final SmartPropertyBoolean drawMajorGridLines = new SmartPropertyBoolean(invalidateElementCallback, true);
    protected final SmartPropertyBoolean drawMinorGridLines = new SmartPropertyBoolean(redrawElementCallback, true);
    protected final SmartPropertyBoolean drawMajorBands = new SmartPropertyBoolean(invalidateElementCallback, true);
    protected final SmartProperty majorGridLineStyle = new SmartProperty<PenStyle>(redrawElementCallback);
    protected final SmartProperty majorTickLineStyle = new SmartProperty<PenStyle>(redrawElementCallback);
    protected final SmartProperty minorGridLineStyle = new SmartProperty<PenStyle>(invalidateElementCallback);
    protected final SmartProperty minorTickLineStyle = new SmartProperty<PenStyle>(invalidateElementCallback);
    protected final SmartProperty bandsFill = new SmartProperty<BrushStyle>(redrawElementCallback);

    /**
     * A change here runs onPropertyChanged() before invalidate(true), the same order used by
     * onVisibleRangeChanged(...).
     */
    protected final SmartPropertyBoolean flipCoordinates = new SmartPropertyBoolean(
            new SmartPropertyBoolean.IPropertyChangeListener() {
                @Override
                public void onPropertyChanged(boolean oldValue, boolean newValue) {

                    AxisCore.this.onPropertyChanged();
                    AxisCore.this.invalidate(true);
                }
            });
    /**
     * Defaults are 10 and 20. getPaddingBefore returns majorTickLength and getPaddingAfter returns
     * minorTickLength, and applyThemeProvider replaces both from the theme.
     */
    protected final SmartPropertyFloat majorTickLength = new SmartPropertyFloat(invalidateElementCallback, 10);
    protected final SmartPropertyFloat minorTickLength = new SmartPropertyFloat(invalidateElementCallback, 20);
    /**
     * These are stored untyped, and getMaxValue and getMinValue cast them back to T unchecked.
     * After erasure, a value of another Comparable type only fails where a caller actually uses it
     * as T.
     */
    protected final SmartProperty majorDelta = new SmartProperty<T>(invalidateElementCallback);
    protected final SmartProperty minorDelta = new SmartProperty<T>(invalidateElementCallback);
    protected final SmartPropertyBoolean autoTicks = new SmartPropertyBoolean(invalidateElementCallback, true);
    /**
     * maxAutoTicks is exposed through getTickDensity, and minorTickCount (default 5) through
     * getLabelPrecision.
     */
    protected final SmartPropertyInteger maxAutoTicks = new SmartPropertyInteger(invalidateElementCallback, 10);
    protected final SmartPropertyInteger minorTickCount = new SmartPropertyInteger(invalidateElementCallback, 5);
    /**
     * Starts as AutoRange.Once, and setAutoRange and getAutoRange both go through this property,
     * so each change re-measures.
     */
    protected final SmartProperty autoRange = new SmartProperty<AutoRange>(invalidateElementCallback, AutoRange.Once);
    /**
     * L keeps the range passed to the constructor and is what getCurrentRange returns. K is a
     * clone of it that V overwrites with the previous bounds each time a visible-range change is
     * accepted.
     */
    private final IRange L;
    private final IRange K;

    protected final AxisParams params = new AxisParams();

    private IVisibleRangeAnimator M;
    private ITickCoordinatesProvider A;
    private ILabelProvider B;
    private ITickProvider z;
    private Comparable J;
    private Comparable I;

    /**
     * F starts null, is written only by setGrowBy, and is what getVisibleRange returns.
     */
    private IRange F;
    private int D;
    /**
     * E is the range V validates; it starts as a clone of the constructor range and is replaced by
     * setVisibleRange. G, when non-null, is the range that applyClipRange clips to, using mode H.
     */
    private IRange E;
    private IRange G = null;
    private String C = "DefaultAxisId";
    private RangeClipMode H = RangeClipMode.MinMax;
    protected final IReadWriteLock readWriteLock = new ReadWriteLock();
    /**
     * Holds this axis as its IAxisCore service; attachTo, detach, isAttached and getServices all
     * delegate to it.
     */
    private final AttachableServiceContainer S = new AttachableServiceContainer();

    /**
     * The setters called here run before L, E and K are assigned, and each calls the abstract
     * invalidate(true). A subclass's B therefore runs before the subclass's own fields are initialised.
     */
    protected AxisCore(IRange IRange) {
        setVisibleRangeAnimator(new VisibleRangeAnimator());
        setTickCoordinatesProvider(new DefaultTickCoordinatesProvider());
        L = IRange;
        // Registers this instance, so a lookup of IAxisCore in the container from getServices
        // yields this axis.
        S.registerService(IAxisCore.class, this);
        // E and K are separate clones, so setMinMax on the visible range and the restore step in V
        // never alter L.
        E = RangeFactory.cloneRange(IRange);
        K = RangeFactory.cloneRange(IRange);
        // V is a field initialiser and already exists when this line runs. From here on, every
        // bound change on E passes through V's validation.
        E.addObserver(V);
    }

    /**
     * A range is accepted only if it is an instance of the type from getRangeType() and is both
     * defined and valid.
     */
    public boolean isValidRange(IRange IRange) {
        // A range of a class other than getRangeType() fails here whatever its bounds. Because the
        // checks short-circuit, isDefined and isValid run only on ranges of the right type.
        return getRangeType().isInstance(IRange)
                && IRange.isDefined()
                && IRange.isValid();
    }

    /**
     * This is stricter than isValidRange(IRange): the range must also not be zero.
     */
    protected boolean isValidVisibleRange(IRange IRange) {
        return isValidRange(IRange) && !IRange.isZero();
    }

    public abstract IRange calculateVisibleRange(boolean ignoreRangeLimit);

    @Override
    public final boolean isMinorTicksVisible() {
        return drawMinorTicks.getValue();
    }

    /**
     * Null bounds mean no constraint. Both checks convert getDiff() and the bound to double through toDouble
     * before comparing.
     */
    protected boolean satisfiesZoomConstraints(IRange IRange) {
        // For example, with I = 1 and J = 100, a range 10..10.5 (diff 0.5) fails the first check,
        // while 10..50 (diff 40) passes both. Both bounds are inclusive.
        return
                (I == null || this.toDouble(IRange.getDiff()) >= this.toDouble(I))
                        && (J == null || this.toDouble(IRange.getDiff()) <= this.toDouble(J));
    }

    protected void onVisibilityChanged(int visibility) {
    }

    @Override
    public final IRange getVisibleRange() {
        return F;
    }

    @Override
    public Comparable getValueAt(float cursorMousePoint) {

        final ICoordinateCalculator converter = getCoordinateCalculator();
        if (converter != null) {
            // The calculator maps a pixel coordinate to a double, and toComparable turns that
            // double into the axis value type. With no calculator the result is a boxed
            // Double.NaN, whatever T is.
            final double dataValue = converter.getDataValue(cursorMousePoint);
            return toComparable(dataValue);
        }
        return Double.NaN;
    }

    @Override
    public final Comparable getMaxValue() {
        // Reads the majorDelta property; the cast to T is unchecked.
        return (T) majorDelta.getValue();
    }

    @Override
    public final int getLabelPrecision() {
        // Reads minorTickCount, whose default is 5.
        return minorTickCount.getValue();
    }

    /**
     * Called only after a visible range change has been accepted. Subclasses that override it
     * should keep the onPropertyChanged() then invalidate(true) order.
     */
    protected void onVisibleRangeChanged(IRange oldRange, IRange newRange, boolean animating) {
        onPropertyChanged();
        invalidate(true);
    }

    @Override
    public final boolean isInverted() {
        return flipCoordinates.getValue();
    }

    public final void setAutoRange(AutoRange value) {
        autoRange.setValue(value);
    }

    public final void setGrowBy(IRange rangeLimit) {
        // The shortcut compares references, so an equal but distinct range object still triggers
        // invalidate(true).
        if (this.F == rangeLimit)
            return;

        this.F = rangeLimit;
        invalidate(true);
    }

    @Override
    public final PenStyle getMajorTickStyle() {
        return (PenStyle) majorTickLineStyle.getValue();
    }

    @Override
    public final String getName() {
        return (String) axisLabel.getValue();
    }

    @Override
    public final IRange getDefaultRange() {
        return E;
    }

    public final void setLabelProvider(ILabelProvider value) {
        // Null is rejected before anything changes, and setting the same instance again does
        // nothing. Otherwise the old provider is detached before the new one is attached, and then
        // invalidate(true) runs.
        Guard.checkNotNull(value, "LabelProvider should be not null");

        ILabelProvider oldValue = B;
        if (oldValue == value)
            return;
        AttachableHelper.detachDependent(this, oldValue);
        B = value;
        AttachableHelper.attachToProvider(this, value);
        invalidate(true);
    }

    @Override
    public final Comparable getMinValue() {
        return (T) minorDelta.getValue();
    }

    public final void setMaxAutoTicks(int value) {
        maxAutoTicks.setValue(value);
    }

    @Override
    public final PenStyle getAxisLineStyle() {
        // Reads minorGridLineStyle, which applyThemeProvider fills from the theme's major grid
        // line style.
        return (PenStyle) minorGridLineStyle.getValue();
    }

    @Override
    public final CharSequence getTitleLabel() {
        return (CharSequence) axisTitle.getValue();
    }

    @Override
    public final boolean hasTitle() {
        // Reads autoTicks, whose default is true.
        return autoTicks.getValue();
    }

    @Override
    public final IRange getMaxRange() {
        // Delegates to the subclass's snapshot with animate set to false.
        return getRangeSnapshot(false);
    }

    @Override
    public final PenStyle getMinorTickStyle() {
        return (PenStyle) minorTickLineStyle.getValue();
    }

    @Override
    public final ITickProvider getTickProvider() {
        return z;
    }

    public final void setMinimalZoomConstraint(Comparable value) {
        // The shortcut compares references. Guard.d checks the value against the type from getValueType(),
        // Double by default.
        if (this.I == value)
            return;
        this.I = (Comparable) Guard.checkInstanceWithMessage(
                value,
                getValueType(),
                "Expected an instance of the %s type as MinimalZoomConstrain.");
        invalidate(true);
    }

    @Override
    public final IReadWriteLock getLock() {
        return readWriteLock;
    }

    @Override
    public CharSequence formatLabel(final Comparable value) {
        // B is null until setLabelProvider is called, so a label provider must be set before
        // formatting; formatValue has the same requirement.
        return getLabelProvider().getLabel(value);
    }

    public final void setTextFormatting(String value) {
        // Writes axisLabel, the same property getName reads, so a change re-measures.
        this.axisLabel.setValue(value);
    }

    @Override
    public final boolean isAxisVisible() {
        // Reads drawMajorBands, whose default is true.
        return drawMajorBands.getValue();
    }

    @Override
    public final boolean isLogarithmic() {
        // True only when both working copies, E and K, equal L under IRange.equals. An accepted
        // visible-range change that moves E away from L makes this false until E matches L again.
        return L.equals(K) && L.equals(E);
    }

    @Override
    public final IRange getPendingRange() {
        return G;
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        // The same theme grid style goes to both majorGridLineStyle and minorGridLineStyle, so
        // getAxisLineStyle reflects it as well.
        final PenStyle majorGridLineStyle = themeProvider.getMajorGridLineStyle();
        this.majorGridLineStyle.setValueIfUpdatable(majorGridLineStyle);
        this.minorGridLineStyle.setValueIfUpdatable(majorGridLineStyle);

        final PenStyle axisLineStyle = themeProvider.getAxisLineStyle();
        this.majorTickLineStyle.setValueIfUpdatable(axisLineStyle);
        this.minorTickLineStyle.setValueIfUpdatable(axisLineStyle);
        this.bandsFill.setValueIfUpdatable(themeProvider.getAxisBandFillStyle());

        this.majorTickLength.setValueIfUpdatable(themeProvider.getDefaultMarkerSize());
        // Unlike the assignments above, this one uses setValue instead of setValueIfUpdatable.
        this.minorTickLength.setValue(themeProvider.getDefaultMarkerSpacing());
    }

    @Override
    public void attachTo(IServiceContainer services) {
        // The container is attached first, then the animator, the tick provider, the tick
        // coordinates provider and the label provider. detach releases the same four before
        // detaching the container.
        S.attachTo(services);
        AttachableHelper.attachToProvider(this, M);
        AttachableHelper.attachToProvider(this, z);
        AttachableHelper.attachToProvider(this, A);
        AttachableHelper.attachToProvider(this, B);
    }

    public final void setTickCoordinatesProvider(ITickCoordinatesProvider value) {
        // Follows the same null guard, same-instance shortcut, detach-then-attach and re-measure
        // steps as setLabelProvider. The constructor calls it with a
        // DefaultTickCoordinatesProvider, so A is non-null from construction on.
        Guard.checkNotNull(value, "TickCoordinatesProvider should be not null");

        ITickCoordinatesProvider oldValue = A;
        if (oldValue == value)
            return;
        AttachableHelper.detachDependent(this, oldValue);
        A = value;
        AttachableHelper.attachToProvider(this, value);
        invalidate(true);
    }

    public final void setTickProvider(ITickProvider value) {
        // Unlike the tick coordinates provider, z gets no default in the constructor, so
        // getTickProvider returns null until this method is called.
        Guard.checkNotNull(value, "TickProvider should be not null");

        ITickProvider oldValue = this.z;
        if (oldValue == value)
            return;
        AttachableHelper.detachDependent(this, oldValue);
        this.z = value;
        AttachableHelper.attachToProvider(this, value);
        invalidate(true);
    }

    @Override
    public final IRange getCurrentRange() {
        return L;
    }

    @Override
    public final boolean isTicksVisible() {
        // Checks E, the observed visible range. A failure is logged as an error on each call
        // rather than thrown.
        final boolean valid = isValidVisibleRange(E);
        if (!valid)
            IxveVioDebugLogger.getInstance().logError("Axis", "%s is not valid VisibleRange", Objects.toString(E));
        return valid;
    }

    @Override
    public void detach() {
        AttachableHelper.detachDependent(this, M);
        AttachableHelper.detachDependent(this, z);
        AttachableHelper.detachDependent(this, A);
        AttachableHelper.detachDependent(this, B);
        S.detach();
    }

    public final void setVisibleRange(IRange value) {
        if (E == value)
            return;

        // Guard.checkNonNullInstance runs before any state changes, so the observer is moved off
        // the old range only for a value it accepts.
        final IRange newValue = (IRange) Guard.checkNonNullInstance(value, getRangeType());
        final IRange oldValue = E;
        oldValue.removeObserver(V);
        // E must be assigned before V.onRangeChanged runs, because V reads E. An invalid new range is then
        // reset in place to the old min/max.
        E = newValue;
        // An equal range skips validation and onVisibleRangeChanged entirely, but E still points
        // at the new object afterwards. rangeTypeInfo is passed as 0.
        if (!newValue.equals(oldValue))
            V.onRangeChanged(oldValue.getMin(), oldValue.getMax(), newValue.getMin(), newValue.getMax(), 0);
        // The observer is added after the manual notification, so later setMinMax calls on the new
        // range are validated by V.
        newValue.addObserver(V);
    }

    protected void setVisibleRangeAnimator(IVisibleRangeAnimator value) {
        // The constructor calls this with a new VisibleRangeAnimator, so M is non-null from
        // construction on; animateRange and V both dereference it.
        Guard.checkNotNull(value, "VisibleRangeAnimator should not be null.");

        IVisibleRangeAnimator oldValue = M;
        if (oldValue == value)
            return;
        AttachableHelper.detachDependent(this, oldValue);
        M = value;
        AttachableHelper.attachToProvider(this, value);
        invalidate(true);
    }

    @Override
    public final IServiceContainer getServices() {
        return S;
    }

    @Override
    public final int getVisibility() {
        return D;
    }

    @Override
    public final ITickCoordinatesProvider getTickCoordinatesProvider() {
        return A;
    }

    @Override
    public final ILabelProvider getLabelProvider() {
        return B;
    }

    protected abstract Class getRangeType();

    public abstract void invalidate(boolean needsMeasure);

    @Override
    public final void invalidateElement() {
        invalidate(true);
    }

    @Override
    public final boolean isAttached() {
        return S.isAttached();
    }

    protected abstract void onPropertyChanged();

    @Override
    public abstract IRange getRangeSnapshot(final boolean animate);

    @Override
    public final String getTitleFormat() {
        return (String) titleFormat.getValue();
    }

    protected abstract double toDouble(Comparable value);

    protected abstract Comparable toComparable(double value);

    protected void coerceVisibleRange(IRange range) {
    }

    @Override
    public final boolean isMajorTicksVisible() {
        return drawMajorTicks.getValue();
    }

    public final boolean isSuspended() {
        // Asks UpdateSuspender whether this axis is currently suspended. suspendUpdates creates a
        // fresh UpdateSuspender on this axis on each call.
        return UpdateSuspender.isSuspended(this);
    }

    protected final void applyClipRange(IRange IRange) {
        // A null range is rejected. The range is clipped in place to G with mode H, and left
        // untouched while G is null, which is its initial value.
        Guard.checkNotNull(IRange, "range");
        final IRange clipRange = this.G;
        if (clipRange != null && H != null) {
            IRange.clipToWithMode(clipRange, H);
        }
    }

    protected Class getValueType() {
        // setMinimalZoomConstraint uses this to type-check the bound, so a subclass whose values
        // are not Double overrides it.
        return Double.class;
    }

    public final Comparable getMaximalZoomConstraint() {
        return J;
    }

    @Override
    public void decrementSuspend() {
    }

    @Override
    public CharSequence formatValue(final Comparable value) {
        return getLabelProvider().getCursorLabel(value);
    }

    public final Comparable getMinimalZoomConstraint() {
        return I;
    }

    @Override
    public final AutoRange getAutoRange() {
        return (AutoRange) autoRange.getValue();
    }

    @Override
    public final PenStyle getMajorGridStyle() {
        return (PenStyle) majorGridLineStyle.getValue();
    }

    @Override
    public final String getTitle() {
        return C;
    }

    @Override
    public final BrushStyle getBackgroundBrush() {
        return (BrushStyle) bandsFill.getValue();
    }

    @Override
    public final IRange getDataRange() {
        // Passes false for ignoreRangeLimit.
        return calculateVisibleRange(false);
    }

    public void redrawAxis() {
    }

    @Override
    public void animateRange(IRange newRange, long duration) {
        // With zero duration the bounds are written straight into E, so observer V validates them
        // at once. Otherwise the running animation is stopped with cancelAnimation() before a new one starts.
        if (duration == 0) {
            E.setMinMaxDouble(newRange.getMinValue(), newRange.getMaxValue());
        } else {
            M.cancelAnimation();
            M.animateTo(newRange, duration);
        }
    }

    @Override
    public void resumeUpdates(IUpdateSuspender suspender) {
        // Any resume triggers a full re-measure through invalidate(true), whichever suspender is
        // passed.
        invalidateElement();
    }

    @Override
    public final boolean isLogScale() {
        // Reads drawMinorGridLines, whose default is true.
        return drawMinorGridLines.getValue();
    }

    public final void setVisibility(int value) {
        // Hook onVisibilityChanged is called only when the value actually changes.
        if (D == value) {
            return;
        }
        D = value;

        onVisibilityChanged(value);
    }

    @Override
    public final IUpdateSuspender suspendUpdates() {
        return new UpdateSuspender(this);
    }

    @Override
    public final int getTickDensity() {
        return maxAutoTicks.getValue();
    }

    @Override
    public final float getPaddingAfter() {
        return minorTickLength.getValue();
    }

    @Override
    public final boolean isAnimated() {
        // Reads drawMajorGridLines, whose default is true.
        return drawMajorGridLines.getValue();
    }

    @Override
    public final float getPaddingBefore() {
        return majorTickLength.getValue();
    }

    @Override
    public final boolean hasLabels() {
        return drawLabels.getValue();
    }

    /**
     * Every change routed here calls invalidate(true), which asks for a new measure as well as a redraw.
     */
    protected final class InvalidateElementCallback
            implements SmartProperty.IPropertyChangeListener,
            SmartPropertyBoolean.IPropertyChangeListener,
            SmartPropertyDouble.IPropertyChangeListener,
            SmartPropertyFloat.IPropertyChangeListener,
            SmartPropertyInteger.IPropertyChangeListener {
        @Override
        public void onPropertyChanged(double oldValue, double newValue) {
            invalidate(true);
        }

        @Override
        public void onPropertyChanged(boolean oldValue, boolean newValue) {
            invalidate(true);
        }

        @Override
        public void onPropertyChanged(int oldValue, int newValue) {
            invalidate(true);
        }

        @Override
        public void onPropertyChanged(Object oldValue, Object newValue) {
            invalidate(true);
        }

        @Override
        public void onPropertyChanged(float oldValue, float newValue) {
            invalidate(true);
        }
    }

    /**
     * Changes routed here call invalidate(false). These properties are only styling, so no re-measure is
     * needed.
     */
    protected final class RedrawElementCallback
            implements SmartProperty.IPropertyChangeListener, SmartPropertyBoolean.IPropertyChangeListener {
        @Override
        public void onPropertyChanged(boolean oldValue, boolean newValue) {
            invalidate(false);
        }

        @Override
        public void onPropertyChanged(Object oldValue, Object newValue) {
            invalidate(false);
        }
    }

    /**
     * coerceVisibleRange(range) gets a chance to coerce an invalid range before it is re-checked. If the range is
     * valid, K receives the old bounds and onVisibleRangeChanged(...) gets the animating flag from
     * M.isAnimating().
     */
    private final IRangeChangeObserver V = new IRangeChangeObserver<T>() {
        @Override
        public void onRangeChanged(T oldMin, T oldMax, T newMin, T newMax, int rangeTypeInfo) {
            // E is read instead of the object that sent the notification, so the manual call from
            // setVisibleRange validates the newly assigned range.
            final IRange range = E;

            // Coercion runs only on failure, and the result is checked again below. A
            // coerceVisibleRange that leaves the range as it was still ends in the restore branch.
            if (!isValidVisibleRange(range) || !satisfiesZoomConstraints(range))
                coerceVisibleRange(range);

            final IRange oldRange = K;

            if (isValidVisibleRange(range) && satisfiesZoomConstraints(range)) {
                // K is reused for every accepted change, so the oldRange passed to
                // onVisibleRangeChanged is overwritten by the next one; an override that keeps it
                // must copy it.
                oldRange.setMinMax(oldMin, oldMax);
                onVisibleRangeChanged(oldRange, range, M.isAnimating());
            } else {
                // put the previous values back without notifying this observer again
                range.removeObserver(this);
                // For example, with I = 1, a change from 0..10 to 5..5.5 (diff 0.5) is rejected by
                // the default coercion. E goes back to 0..10 and onVisibleRangeChanged is not
                // called.
                range.setMinMax(oldMin, oldMax);
                range.addObserver(this);

                IxveVioDebugLogger.getInstance()
                        .logDebug("Axis",
                                "VisibleRange was restored to its last valid value. " +
                                        "The range %s either is not valid or it doesn't satisfy MinimalZoomConstrain " +
                                        "or MaximumZoomConstrain. " +
                                        "To provide fallback value please override AxisCore#coerceVisibleRange(IRange) method",
                                Objects.toString(range));
            }
        }
    };

    private final IRangeChangeObserver X = new IRangeChangeObserver<T>() {
        @Override
        public void onRangeChanged(T oldMin, T oldMax, T newMin, T newMax, int rangeTypeInfo) {
            applyClipRange(E);
        }
    };
}
