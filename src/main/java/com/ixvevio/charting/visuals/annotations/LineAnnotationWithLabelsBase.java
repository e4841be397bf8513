/*
 * A line annotation that carries labels. It holds a label value and a formatted-value provider as
 * properties. It attaches AnnotationLabel items to the services container when it attaches,
 * detaches them when it detaches, and swaps them when a default axis changes. selectLabels and
 * unselectLabels run after the base selection handling. Subclasses supply the axis the label
 * describes and the placement used for Auto. resolveSurface then picks that axis's modifier
 * surface for Axis placement, or otherwise the underlay or overlay surface according to where the
 * annotation is drawn.
 */
package com.ixvevio.charting.visuals.annotations;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.drawing.common.PenStyle;

import java.util.List;

public abstract class LineAnnotationWithLabelsBase extends LineAnnotation {

    /**
     * These fields are raw-typed. The getters cast the stored values to CharSequence and
     * IFormattedValueProvider, so storing any other type fails with ClassCastException on read.
     */
    @SuppressWarnings("rawtypes")
    protected SmartProperty labelValue;
    @SuppressWarnings("rawtypes")
    protected SmartProperty formattedLabelValueProvider;

    protected LineAnnotationWithLabelsBase() {
        super(null);
    }

    private void unselectLabels() {
        throw null;
    }

    private void selectLabels() {
        throw null;
    }

    private void updateLabelValue() {
        // The label value comes from X1 when the used axis is horizontal, otherwise from Y1.
        IAxis usedAxis = getUsedAxis();
        // When there is no used axis, the axis branch is skipped and only the provider is read.
        if(usedAxis != null) {
            if(usedAxis.isOverlapped()) {
                getX1();
            } else {
                getY1();
            }
        }

        getFormattedLabelValueProvider();
    }

    private void attachLabels(List coordinates) {
        IServiceContainer services = getServices();
        // Each element must be an AnnotationLabel. Any other element fails the cast with
        // ClassCastException partway through the loop, and earlier labels stay attached.
        for(int i = 0, size = coordinates.size(); i < size; i++) {
            ((AnnotationLabel) coordinates.get(i)).attachTo(services);
        }
    }

    private void replaceLabels(List oldCoordinates, List newCoordinates) {
        // While the annotation itself is not attached, no label is detached or attached, so labels
        // never get services before their owner does.
        if(!isAttached()) return;

        // Old labels come off before the new ones go on.
        detachLabels(oldCoordinates);
        attachLabels(newCoordinates);
    }

    private void detachLabels(List coordinates) {
        for(int i = 0, size = coordinates.size(); i < size; i++) {
            ((AnnotationLabel) coordinates.get(i)).detach();
        }
    }

    @Override
    protected void applyStroke(PenStyle penStyle) {
        super.applyStroke(penStyle);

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

        attachLabels(null);
    }

    @Override
    protected void updateCoordinates(ICoordinateCalculator xCoordinateCalculator, ICoordinateCalculator yCoordinateCalculator) {
        super.updateCoordinates(xCoordinateCalculator, yCoordinateCalculator);

        updateLabelValue();
        throw null;
    }

    @Override
    protected void onDefaultXAxisChanged() {
        // Changing a default axis reruns the label swap, which does nothing while the annotation
        // is unattached.
        super.onDefaultXAxisChanged();

        replaceLabels(null, null);
    }

    @Override
    protected void onDefaultYAxisChanged() {
        super.onDefaultYAxisChanged();

        replaceLabels(null, null);
    }

    @SuppressWarnings("unchecked")
    public final CharSequence getLabelValue() {
        return (CharSequence) labelValue.getValue();
    }

    @SuppressWarnings("unchecked")
    public final void setLabelValue(CharSequence value) {
        labelValue.setValue(value);
    }

    public final IFormattedValueProvider getFormattedLabelValueProvider() {
        return (IFormattedValueProvider) formattedLabelValueProvider.getValue();
    }

    @SuppressWarnings("unchecked")
    public final void setFormattedLabelValueProvider(IFormattedValueProvider value) {
        formattedLabelValueProvider.setValue(value);
    }

    @Override
    public void detach() {
        // Detaching mirrors attachTo in reverse order: labels come off before the base detaches.
        detachLabels(null);
        super.detach();
    }

    @Override
    public void onSelected() {
        // Base selection handling runs before the labels are selected; unselection below keeps the
        // same order.
        super.onSelected();
        selectLabels();
    }

    @Override
    public void onUnselected() {
        super.onUnselected();
        unselectLabels();
    }

    final IAnnotationSurface resolveSurface(LabelPlacement placement) {
        // For example, Auto on a full-width horizontal line resolves to Axis, so the label goes on
        // the used axis's modifier surface. Top on a BelowChart annotation goes to the underlay
        // surface, and any other surface value goes to the overlay.
        return resolvePlacement(placement) == LabelPlacement.Axis
                ? getUsedAxis().getModifierSurface()
                : getAnnotationSurface() == AnnotationSurfaceEnum.BelowChart
                ? getParentSurface().getAnnotationUnderlaySurface()
                : getParentSurface().getAnnotationOverlaySurface();
    }

    final LabelPlacement resolvePlacement(LabelPlacement placement) {
        // Auto is resolved by each subclass through getDefaultLabelPlacement.
        return placement == LabelPlacement.Auto ? getDefaultLabelPlacement() : placement;
    }

    protected abstract IAxis getUsedAxis();
    protected abstract LabelPlacement getDefaultLabelPlacement();

    /**
     * The strategy base for labelled lines. It builds on the line strategy's full-parent layout
     * and adorner handling.
     */
    protected static abstract class CartesianAnnotationWithLabelsPlacementStrategyBase<T extends LineAnnotationWithLabelsBase> extends CartesianAnnotationPlacementStrategy<T> {

        protected CartesianAnnotationWithLabelsPlacementStrategyBase(LineAnnotationWithLabelsBase annotation, boolean allowMovementAlongXAxis) {
            super(annotation, allowMovementAlongXAxis);
        }

        @Override
        public void configureLayout(AnnotationCoordinates coordinates, CanvasLayout.LayoutParams layoutParams) {
            super.configureLayout(coordinates, layoutParams);

            throw null;
        }

        @Override
        public IAnnotationAdornerAction createAdornerAction(float x, float y, IAdornerLayer adornerLayer) {
            IAnnotationAdornerAction adorner = super.createAdornerAction(x, y, adornerLayer);

            if (adorner == null) {
                throw null;
            }
            // When the base strategy created an action for the touch, that action is returned
            // unchanged.
            return adorner;
        }
    }
}
