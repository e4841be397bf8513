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
    protected final InvalidateElementCallback a = new InvalidateElementCallback();
    protected final RedrawElementCallback b = new RedrawElementCallback();

    protected final SmartProperty c = new SmartProperty<CharSequence>(a);
    protected final SmartProperty d = new SmartProperty<String>(a);
    protected final SmartProperty e = new SmartProperty<String>(a);
    protected final SmartPropertyBoolean f = new SmartPropertyBoolean(a, true);
    protected final SmartPropertyBoolean g = new SmartPropertyBoolean(b, true);
    protected final SmartPropertyBoolean h = new SmartPropertyBoolean(b, false);
    protected final SmartPropertyBoolean i = new SmartPropertyBoolean(a, true);
    protected final SmartPropertyBoolean j = new SmartPropertyBoolean(b, true);
    protected final SmartPropertyBoolean k = new SmartPropertyBoolean(a, true);
    protected final SmartProperty l = new SmartProperty<PenStyle>(b);
    protected final SmartProperty m = new SmartProperty<PenStyle>(b);
    protected final SmartProperty n = new SmartProperty<PenStyle>(a);
    protected final SmartProperty o = new SmartProperty<PenStyle>(a);
    protected final SmartProperty p = new SmartProperty<BrushStyle>(b);

    /**
     * A change here runs N() before B(true), the same order used by L(...).
     */
    protected final SmartPropertyBoolean q = new SmartPropertyBoolean(
            new SmartPropertyBoolean.IPropertyChangeListener() {
                @Override
                public void b(boolean oldValue, boolean newValue) {

                    AxisCore.this.N();
                    AxisCore.this.B(true);
                }
            });
    protected final SmartPropertyFloat r = new SmartPropertyFloat(a, 10);
    protected final SmartPropertyFloat s = new SmartPropertyFloat(a, 20);
    protected final SmartProperty t = new SmartProperty<T>(a);
    protected final SmartProperty u = new SmartProperty<T>(a);
    protected final SmartPropertyBoolean v = new SmartPropertyBoolean(a, true);
    protected final SmartPropertyInteger w = new SmartPropertyInteger(a, 10);
    protected final SmartPropertyInteger x = new SmartPropertyInteger(a, 5);
    protected final SmartProperty y = new SmartProperty<AutoRange>(a, AutoRange.Once);
    private final IRange L;
    private final IRange K;

    protected final AxisParams N = new AxisParams();

    private IVisibleRangeAnimator M;
    private ITickCoordinatesProvider A;
    private ILabelProvider B;
    private ITickProvider z;
    private Comparable J;
    private Comparable I;

    private IRange F;
    private int D;
    private IRange E;
    private IRange G = null;
    private String C = "DefaultAxisId";
    private RangeClipMode H = RangeClipMode.MinMax;
    protected final IReadWriteLock O = new ReadWriteLock();
    private final AttachableServiceContainer S = new AttachableServiceContainer();

    /**
     * The setters called here run before L, E and K are assigned, and each calls the abstract
     * B(true). A subclass's B therefore runs before the subclass's own fields are initialised.
     */
    protected AxisCore(IRange IRange) {
        g0(new VisibleRangeAnimator());
        b0(new DefaultTickCoordinatesProvider());
        // L keeps the range passed in. E and K are separate ranges built from it by RangeFactory,
        // so changing E never changes L.
        L = IRange;
        S.a(IAxisCore.class, this);
        E = RangeFactory.a(IRange);
        K = RangeFactory.a(IRange);
        // Every change to E now goes through observer V, which validates it and can roll it back.
        E.G2(V);
    }

    /**
     * A range is accepted only if it is an instance of the type from s() and passes both c1() and
     * L1().
     */
    public boolean E(IRange IRange) {
        return s().isInstance(IRange)
                && IRange.c1()
                && IRange.L1();
    }

    /**
     * This is stricter than E(IRange): the range must also fail b1().
     */
    protected boolean F(IRange IRange) {
        return E(IRange) && !IRange.b1();
    }

    public abstract IRange U2(boolean ignoreRangeLimit);

    @Override
    public final boolean F1() {
        return h.b();
    }

    /**
     * Null bounds mean no constraint. Both checks convert w3() and the bound to double through j0
     * before comparing.
     */
    protected boolean G(IRange IRange) {
        return
                (I == null || this.j0(IRange.w3()) >= this.j0(I))
                        && (J == null || this.j0(IRange.w3()) <= this.j0(J));
    }

    protected void H(int visibility) {
    }

    @Override
    public final IRange H1() {
        return F;
    }

    @Override
    public Comparable I(float cursorMousePoint) {

        final ICoordinateCalculator converter = r4();
        if (converter != null) {
            final double dataValue = converter.I(cursorMousePoint);
            return l(dataValue);
        }
        return Double.NaN;
    }

    @Override
    public final Comparable J() {
        final T value = (T) t.b();
        return value;
    }

    @Override
    public final int K0() {
        return x.b();
    }

    /**
     * Called only after a visible range change has been accepted. Subclasses that override it
     * should keep the N() then B(true) order.
     */
    protected void L(IRange oldRange, IRange newRange, boolean animating) {
        N();
        B(true);
    }

    @Override
    public final boolean N1() {
        return q.b();
    }

    public final void O(AutoRange value) {
        y.c(value);
    }

    public final void P(IRange rangeLimit) {
        // The shortcut compares references, so an equal but distinct range object still triggers
        // B(true).
        if (this.F == rangeLimit)
            return;

        this.F = rangeLimit;
        B(true);
    }

    @Override
    public final PenStyle Q0() {
        return (PenStyle) m.b();
    }

    @Override
    public final String R1() {
        return (String) d.b();
    }

    @Override
    public final IRange R2() {
        return E;
    }

    public final void S(ILabelProvider value) {
        // Null is rejected before the old provider is detached. A failed call therefore leaves the
        // current provider attached.
        Guard.g(value, "LabelProvider should be not null");

        ILabelProvider oldValue = B;
        if (oldValue == value)
            return;
        // The old provider is detached before the new one is attached, so at most one is bound to
        // this axis at a time.
        AttachableHelper.d(this, oldValue);
        B = value;
        AttachableHelper.b(this, value);
        B(true);
    }

    @Override
    public final Comparable T() {
        final T value = (T) u.b();
        return value;
    }

    public final void V(int value) {
        w.c(value);
    }

    @Override
    public final PenStyle V1() {
        return (PenStyle) n.b();
    }

    @Override
    public final CharSequence W() {
        return (CharSequence) c.b();
    }

    @Override
    public final boolean W0() {
        return v.b();
    }

    @Override
    public final IRange W1() {
        return x(false);
    }

    @Override
    public final PenStyle W3() {
        return (PenStyle) o.b();
    }

    @Override
    public final ITickProvider X() {
        return z;
    }

    public final void Y(Comparable value) {
        // The shortcut compares references. Guard.d checks the value against the type from y(),
        // Double by default.
        if (this.I == value)
            return;
        this.I = (Comparable) Guard.d(
                value,
                y(),
                "Expected an instance of the %s type as MinimalZoomConstrain.");
        B(true);
    }

    @Override
    public final IReadWriteLock Y0() {
        return O;
    }

    @Override
    public CharSequence Y3(final Comparable value) {
        return h1().s4(value);
    }

    public final void Z(String value) {
        this.d.c(value);
    }

    @Override
    public final boolean Z3() {
        return k.b();
    }

    @Override
    public final boolean a0() {
        // True only when L equals both K and the current visible range E.
        return L.equals(K) && L.equals(E);
    }

    @Override
    public final IRange a3() {
        return G;
    }

    /**
     * The major grid style feeds both l and n, and the axis line style feeds both m and o. Each
     * setter fires its own callback, so one theme change can trigger several B calls.
     */
    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        final PenStyle majorGridLineStyle = themeProvider.H();
        this.l.d(majorGridLineStyle);
        this.n.d(majorGridLineStyle);

        final PenStyle axisLineStyle = themeProvider.P();
        this.m.d(axisLineStyle);
        this.o.d(axisLineStyle);
        this.p.d(themeProvider.p());

        this.r.d(themeProvider.w());
        this.s.c(themeProvider.u());
    }

    @Override
    public void attachTo(IServiceContainer services) {
        S.attachTo(services);
        // The service container is attached first, so the helpers can reach services while
        // attaching.
        AttachableHelper.b(this, M);
        AttachableHelper.b(this, z);
        AttachableHelper.b(this, A);
        AttachableHelper.b(this, B);
    }

    public final void b0(ITickCoordinatesProvider value) {
        Guard.g(value, "TickCoordinatesProvider should be not null");

        ITickCoordinatesProvider oldValue = A;
        if (oldValue == value)
            return;
        AttachableHelper.d(this, oldValue);
        A = value;
        AttachableHelper.b(this, value);
        B(true);
    }

    public final void c0(ITickProvider value) {
        Guard.g(value, "TickProvider should be not null");

        ITickProvider oldValue = this.z;
        if (oldValue == value)
            return;
        AttachableHelper.d(this, oldValue);
        this.z = value;
        AttachableHelper.b(this, value);
        B(true);
    }

    @Override
    public final IRange c2() {
        return L;
    }

    @Override
    public final boolean d3() {
        // This logs but never changes E. Callers decide what to do with an invalid range.
        final boolean valid = F(E);
        if (!valid)
            IxveVioDebugLogger.b().e("Axis", "%s is not valid VisibleRange", Objects.toString(E));
        return valid;
    }

    @Override
    public void detach() {
        // Detach runs in the same order as attachTo, and the service container is detached last.
        AttachableHelper.d(this, M);
        AttachableHelper.d(this, z);
        AttachableHelper.d(this, A);
        AttachableHelper.d(this, B);
        S.detach();
    }

    public final void f0(IRange value) {
        // The reference check skips the swap and the notification when the same object is set
        // again.
        if (E == value)
            return;

        final IRange newValue = (IRange) Guard.e(value, s());
        final IRange oldValue = E;
        // Observer V is removed from the old range first, so later edits to that object no longer
        // drive this axis.
        oldValue.F0(V);
        // E must be assigned before V.a runs, because V reads E. An invalid new range is then
        // reset in place to the old min/max.
        E = newValue;
        // No notification is sent when the new range equals the old one. The value 0 is passed as
        // rangeTypeInfo.
        if (!newValue.equals(oldValue))
            V.a(oldValue.v4(), oldValue.C4(), newValue.v4(), newValue.C4(), 0);
        newValue.G2(V);
    }

    protected void g0(IVisibleRangeAnimator value) {
        Guard.g(value, "VisibleRangeAnimator should not be null.");

        IVisibleRangeAnimator oldValue = M;
        if (oldValue == value)
            return;
        AttachableHelper.d(this, oldValue);
        M = value;
        AttachableHelper.b(this, value);
        B(true);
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
    public final ITickCoordinatesProvider h0() {
        return A;
    }

    @Override
    public final ILabelProvider h1() {
        return B;
    }

    protected abstract Class s();

    public abstract void B(boolean needsMeasure);

    @Override
    public final void invalidateElement() {
        B(true);
    }

    @Override
    public final boolean isAttached() {
        return S.isAttached();
    }

    protected abstract void N();

    @Override
    public abstract IRange x(final boolean animate);

    @Override
    public final String j4() {
        return (String) e.b();
    }

    protected abstract double j0(Comparable value);

    protected abstract Comparable l(double value);

    protected void k(IRange range) {
    }

    @Override
    public final boolean l0() {
        return g.b();
    }

    public final boolean m() {
        return UpdateSuspender.w3(this);
    }

    /**
     * Clipping happens only when both the clip range G and the mode H are set. Otherwise the range
     * is left untouched.
     */
    protected final void m0(IRange IRange) {
        Guard.g(IRange, "range");
        final IRange clipRange = this.G;
        if (clipRange != null && H != null) {
            IRange.Z1(clipRange, H);
        }
    }

    protected Class y() {
        return Double.class;
    }

    public final Comparable n() {
        return J;
    }

    @Override
    public void decrementSuspend() {
    }

    @Override
    public CharSequence n4(final Comparable value) {
        return h1().K3(value);
    }

    public final Comparable o() {
        return I;
    }

    @Override
    public final AutoRange o4() {
        return (AutoRange) y.b();
    }

    @Override
    public final PenStyle y2() {
        return (PenStyle) l.b();
    }

    @Override
    public final String z2() {
        return C;
    }

    @Override
    public final BrushStyle p() {
        return (BrushStyle) p.b();
    }

    @Override
    public final IRange p4() {
        return U2(false);
    }

    @Override
    public void q() {
    }

    @Override
    public void q2(IRange newRange, long duration) {
        // With zero duration the bounds are written straight into E, so observer V validates them
        // at once. Otherwise the running animation is stopped with j2() before a new one starts.
        if (duration == 0) {
            E.w2(newRange.H(), newRange.E());
        } else {
            M.j2();
            M.g1(newRange, duration);
        }
    }

    @Override
    public void resumeUpdates(IUpdateSuspender suspender) {
        invalidateElement();
    }

    @Override
    public final boolean s2() {
        return j.b();
    }

    public final void setVisibility(int value) {
        // Hook H is called only when the value actually changes.
        if (D == value) {
            return;
        }
        D = value;

        H(value);
    }

    @Override
    public final IUpdateSuspender suspendUpdates() {
        return new UpdateSuspender(this);
    }

    @Override
    public final int t0() {
        return w.b();
    }

    @Override
    public final float u() {
        return s.b();
    }

    @Override
    public final boolean v3() {
        return i.b();
    }

    @Override
    public final float w() {
        return r.b();
    }

    @Override
    public final boolean x3() {
        return f.b();
    }

    /**
     * Every change routed here calls B(true), which asks for a new measure as well as a redraw.
     */
    protected final class InvalidateElementCallback
            implements SmartProperty.IPropertyChangeListener,
            SmartPropertyBoolean.IPropertyChangeListener,
            SmartPropertyDouble.IPropertyChangeListener,
            SmartPropertyFloat.IPropertyChangeListener,
            SmartPropertyInteger.IPropertyChangeListener {
        @Override
        public void a(double oldValue, double newValue) {
            B(true);
        }

        @Override
        public void b(boolean oldValue, boolean newValue) {
            B(true);
        }

        @Override
        public void c(int oldValue, int newValue) {
            B(true);
        }

        @Override
        public void d(Object oldValue, Object newValue) {
            B(true);
        }

        @Override
        public void e(float oldValue, float newValue) {
            B(true);
        }
    }

    /**
     * Changes routed here call B(false). These properties are only styling, so no re-measure is
     * needed.
     */
    protected final class RedrawElementCallback
            implements SmartProperty.IPropertyChangeListener, SmartPropertyBoolean.IPropertyChangeListener {
        @Override
        public void b(boolean oldValue, boolean newValue) {
            B(false);
        }

        @Override
        public void d(Object oldValue, Object newValue) {
            B(false);
        }
    }

    /**
     * k(range) gets a chance to coerce an invalid range before it is re-checked. If the range is
     * valid, K receives the old bounds and L(...) gets the animating flag from M.d4().
     */
    private final IRangeChangeObserver V = new IRangeChangeObserver<T>() {
        @Override
        public void a(T oldMin, T oldMax, T newMin, T newMax, int rangeTypeInfo) {
            final IRange range = E;

            if (!F(range) || !G(range))
                k(range);

            final IRange oldRange = K;

            if (F(range) && G(range)) {
                oldRange.V2(oldMin, oldMax);
                L(oldRange, range, M.d4());
            } else {
                // put the previous values back without notifying this observer again
                range.F0(this);
                range.V2(oldMin, oldMax);
                range.G2(this);

                IxveVioDebugLogger.b()
                        .c("Axis",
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
        public void a(T oldMin, T oldMax, T newMin, T newMax, int rangeTypeInfo) {
            m0(E);
        }
    };
}
