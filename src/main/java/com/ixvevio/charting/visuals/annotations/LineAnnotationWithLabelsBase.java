package com.ixvevio.charting.visuals.annotations;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.drawing.common.PenStyle;

import java.util.List;

/**
 * Line annotation that also manages labels which attach to services.
 */
public abstract class LineAnnotationWithLabelsBase extends LineAnnotation {

    @SuppressWarnings("rawtypes")
    protected SmartProperty M;
    @SuppressWarnings("rawtypes")
    protected SmartProperty L;

    protected LineAnnotationWithLabelsBase() {
        super(null);
    }

    private void H() {
        throw null;
    }

    private void N() {
        throw null;
    }

    private void P() {
        // The label value comes from X1 when the used axis reports K2(), otherwise from Y1.
        IAxis usedAxis = getUsedAxis();
        if(usedAxis != null) {
            if(usedAxis.K2()) {
                getX1();
            } else {
                getY1();
            }
        }

        getFormattedLabelValueProvider();
    }

    /**
     * Each entry must be an AnnotationLabel, or the cast throws.
     */
    private void r1(List coordinates) {
        IServiceContainer services = getServices();
        for(int i = 0, size = coordinates.size(); i < size; i++) {
            ((AnnotationLabel) coordinates.get(i)).attachTo(services);
        }
    }

    private void s1(List oldCoordinates, List newCoordinates) {
        // Labels are only swapped while the annotation is attached, which keeps detached labels
        // from being attached to services.
        if(!isAttached()) return;

        // Old labels are detached before new ones attach.
        u1(oldCoordinates);
        r1(newCoordinates);
    }

    private void u1(List coordinates) {
        for(int i = 0, size = coordinates.size(); i < size; i++) {
            ((AnnotationLabel) coordinates.get(i)).detach();
        }
    }

    @Override
    protected void p1(PenStyle penStyle) {
        super.p1(penStyle);

        throw null;
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        super.applyThemeProvider(themeProvider);

        throw null;
    }

    @Override
    public void attachTo(IServiceContainer entity) {
        super.attachTo(entity);

        r1(null);
    }

    @Override
    protected void b1(ICoordinateCalculator xCoordinateCalculator, ICoordinateCalculator yCoordinateCalculator) {
        super.b1(xCoordinateCalculator, yCoordinateCalculator);

        P();
        throw null;
    }

    @Override
    protected void O0() {
        super.O0();

        s1(null, null);
    }

    @Override
    protected void S0() {
        super.S0();

        s1(null, null);
    }

    @SuppressWarnings("unchecked")
    public final CharSequence getLabelValue() {
        return (CharSequence) M.b();
    }

    @SuppressWarnings("unchecked")
    public final void setLabelValue(CharSequence value) {
        M.c(value);
    }

    public final IFormattedValueProvider getFormattedLabelValueProvider() {
        android.support.v4.media.a.a(L.b());
        return null;
    }

    @SuppressWarnings("unchecked")
    public final void setFormattedLabelValueProvider(IFormattedValueProvider value) {
        L.c(value);
    }

    @Override
    public void detach() {
        // Labels are detached before the annotation itself detaches.
        u1(null);
        super.detach();
    }

    @Override
    public void v0() {
        super.v0();
        N();
    }

    @Override
    public void x0() {
        super.x0();
        H();
    }

    final IAnnotationSurface t1(LabelPlacement placement) {
        // Axis placement puts the label on the axis's surface. Otherwise the label goes to the
        // underlay or overlay surface, matching the annotation's surface.
        return q1(placement) == LabelPlacement.Axis
                ? getUsedAxis().k1()
                : getAnnotationSurface() == AnnotationSurfaceEnum.BelowChart
                ? getParentSurface().getAnnotationUnderlaySurface()
                : getParentSurface().getAnnotationOverlaySurface();
    }

    final LabelPlacement q1(LabelPlacement placement) {
        // Auto is resolved by each subclass through v1.
        return placement == LabelPlacement.Auto ? v1() : placement;
    }

    protected abstract IAxis getUsedAxis();
    protected abstract LabelPlacement v1();

    protected static abstract class CartesianAnnotationWithLabelsPlacementStrategyBase<T extends LineAnnotationWithLabelsBase> extends CartesianAnnotationPlacementStrategy<T> {

        protected CartesianAnnotationWithLabelsPlacementStrategyBase(LineAnnotationWithLabelsBase annotation, boolean allowMovementAlongXAxis) {
            super(annotation, allowMovementAlongXAxis);
        }

        @Override
        public void b(AnnotationCoordinates coordinates, CanvasLayout.LayoutParams layoutParams) {
            super.b(coordinates, layoutParams);

            throw null;
        }

        @Override
        public IAnnotationAdornerAction e(float x, float y, IAdornerLayer adornerLayer) {
            IAnnotationAdornerAction adorner = super.e(x, y, adornerLayer);

            if (adorner == null) {
                throw null;
            }
            return adorner;
        }
    }
}
