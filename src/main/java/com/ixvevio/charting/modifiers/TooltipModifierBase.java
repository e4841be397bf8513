/*
 * Holds one tooltip behavior plus any others in one array, tooltip first, and forwards attach,
 * detach, theme, enable and pointer events to all of them. The source series list is rebuilt from
 * the surface's renderable series and the source mode on attach, on every change to that
 * collection, on a mode change while attached, and at each touch down. Pointer events come from
 * onTouchEvent, which reports down and move as handled.
 */
package com.ixvevio.charting.modifiers;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.ixvevio.charting.model.RenderableSeriesCollection;
import com.ixvevio.charting.modifiers.behaviors.ModifierBehavior;
import com.ixvevio.charting.modifiers.behaviors.TooltipBehaviorBase;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.observable.ICollectionObserver;
import com.ixvevio.core.observable.ObservableCollection;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for modifiers that show series values while a finger is on the chart. It hands the pointer
 * events to its behaviors and keeps the tooltip behavior's source series in step with the surface
 * and the source mode.
 */
public abstract class TooltipModifierBase extends ChartModifierBase {
    private final TooltipBehaviorBase<?> tooltipBehavior;
    /**
     * Index 0 is always the tooltip behavior; the rest follow in constructor order, which sets the
     * order of attach and event calls.
     */
    private final ModifierBehavior<?>[] behaviors;
    /**
     * One point reused for every event; behaviors receive this same instance each time.
     */
    private final PointF point = new PointF();

    private SourceMode sourceMode = SourceMode.AllSeries;

    /**
     * Rebuilds the tooltip source whenever the surface's series collection reports a change.
     */
    private final ICollectionObserver<IRenderableSeries> seriesObserver = new ICollectionObserver<IRenderableSeries>() {
        @Override
        public void onCollectionChanged(ObservableCollection<IRenderableSeries> sender, CollectionChangedEventArgs args) {
            updateSourceSeries();
        }
    };

    protected TooltipModifierBase(TooltipBehaviorBase<?> tooltipBehavior, ModifierBehavior<?>... otherBehaviors) {
        this.tooltipBehavior = tooltipBehavior;
        this.behaviors = new ModifierBehavior<?>[otherBehaviors.length + 1];
        this.behaviors[0] = tooltipBehavior;
        System.arraycopy(otherBehaviors, 0, this.behaviors, 1, otherBehaviors.length);
    }

    public final SourceMode getSourceMode() {
        return sourceMode;
    }

    public final void setSourceMode(SourceMode sourceMode) {
        this.sourceMode = sourceMode;
        // When detached there is no surface to read; the new mode takes effect at the next attach.
        if (isAttached()) {
            updateSourceSeries();
        }
    }

    public final void setShowTooltip(boolean showTooltip) {
        tooltipBehavior.setShowTooltip(showTooltip);
    }

    /**
     * When true the tooltips show values interpolated between data points; otherwise the values
     * of the nearest data point.
     */
    public final void setUseInterpolation(boolean useInterpolation) {
        tooltipBehavior.setUseInterpolation(useInterpolation);
    }

    @Override
    public void attachTo(IServiceContainer parentServices) {
        super.attachTo(parentServices);
        for (ModifierBehavior<?> behavior : behaviors) {
            // Runs after super.attachTo, so the container is already linked to the parent services
            // and the surface is cached before behaviors look them up.
            behavior.attachTo(services);
        }
        final IIxveVioSurface surface = getParentSurface();
        if (surface != null) {
            // The observer is added only when a surface exists; detach removes it under the same
            // check.
            surface.getRenderableSeries().addObserver(seriesObserver);
        }
        updateSourceSeries();
    }

    @Override
    public void detach() {
        final IIxveVioSurface surface = getParentSurface();
        if (surface != null) {
            surface.getRenderableSeries().removeObserver(seriesObserver);
        }
        // Behaviors detach in reverse order of attaching, before the base clears the surface and
        // container.
        for (int i = behaviors.length - 1; i >= 0; i--) {
            behaviors[i].detach();
        }
        super.detach();
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        for (ModifierBehavior<?> behavior : behaviors) {
            behavior.applyThemeProvider(themeProvider);
        }
    }

    @Override
    public void setIsEnabled(boolean isEnabled) {
        super.setIsEnabled(isEnabled);
        for (ModifierBehavior<?> behavior : behaviors) {
            behavior.setIsEnabled(isEnabled);
        }
    }

    private void updateSourceSeries() {
        final IIxveVioSurface surface = getParentSurface();
        if (surface == null) {
            return;
        }
        final RenderableSeriesCollection allSeries = surface.getRenderableSeries();
        final List<IRenderableSeries> source = new ArrayList<>();
        // Copies matching series into a fresh list: with three series of which one is selected,
        // SelectedSeries passes a one-element list and AllSeries passes all three.
        for (int i = 0, size = allSeries.size(); i < size; i++) {
            final IRenderableSeries series = allSeries.get(i);
            if (sourceMode.includes(series)) {
                source.add(series);
            }
        }
        tooltipBehavior.setSourceSeries(source);
    }

    @Override
    public void onTouchEvent(ModifierTouchEventArgs args) {
        final MotionEvent event = args.motionEvent;
        if (event == null) {
            return;
        }
        point.set(event.getX(), event.getY());
        // point holds the first pointer's position; the flag only tells behaviors whether more
        // fingers are down.
        final boolean isMultiTouch = event.getPointerCount() > 1;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Selection may have changed since the last gesture.
                updateSourceSeries();
                for (ModifierBehavior<?> behavior : behaviors) {
                    behavior.onPointerPressed(point, isMultiTouch);
                }
                // Down and move are claimed as handled; up and cancel leave isHandled as it was.
                args.isHandled = true;
                break;
            case MotionEvent.ACTION_MOVE:
                for (ModifierBehavior<?> behavior : behaviors) {
                    behavior.onPointerMoved(point, isMultiTouch);
                }
                args.isHandled = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                for (ModifierBehavior<?> behavior : behaviors) {
                    behavior.onPointerReleased(point, isMultiTouch);
                }
                break;
            default:
                break;
        }
    }
}
