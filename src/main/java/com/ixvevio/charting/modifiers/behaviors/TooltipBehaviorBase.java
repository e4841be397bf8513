/*
 * Shared state and checks for tooltip behaviors. The behavior is itself the factory that turns a
 * series into its tooltip. onSourceChanged runs on attach and whenever the source series are
 * replaced, and detach resets before the base detach. Tooltips show only while the behavior is
 * attached, enabled and its show flag is set, and a series takes part only if it is valid and is
 * one of the source series.
 */
package com.ixvevio.charting.modifiers.behaviors;

import com.ixvevio.charting.modifiers.IChartModifier;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.ISeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.common.Func1;
import com.ixvevio.core.observable.ObservableCollection;

import java.util.List;

/**
 * Base for behaviors that show series tooltips. It keeps the series the modifier takes its values
 * from and makes each series' tooltip through the series info provider, keyed by the modifier
 * type.
 */
public abstract class TooltipBehaviorBase<T extends IChartModifier> extends ModifierBehavior<T> implements Func1<IRenderableSeries, ISeriesTooltip> {
    private final ObservableCollection<IRenderableSeries> sourceSeries = new ObservableCollection<>();

    private boolean showTooltip = true;
    private boolean useInterpolation = true;

    protected TooltipBehaviorBase(Class<T> modifierType) {
        super(modifierType);
    }

    /**
     * Creates the tooltip the series offers for this behavior's modifier type.
     */
    @Override
    public ISeriesTooltip apply(IRenderableSeries renderableSeries) {
        final ISeriesInfoProvider seriesInfoProvider = renderableSeries.getSeriesInfoProvider();
        // A series without an info provider yields null instead of a tooltip.
        return seriesInfoProvider != null ? seriesInfoProvider.getSeriesTooltip(modifierType) : null;
    }

    @Override
    public void attachTo(IServiceContainer services) {
        super.attachTo(services);
        // Called after the base attach, so subclasses rebuild from the current source series each
        // time the behavior is attached.
        onSourceChanged();
    }

    @Override
    public void detach() {
        // Tooltips are hidden while the behavior is still attached, before the base detach runs.
        reset();
        super.detach();
    }

    public final ObservableCollection<IRenderableSeries> getSourceSeries() {
        return sourceSeries;
    }

    /**
     * Replaces the source series when they differ from the given ones.
     */
    public final void setSourceSeries(List<IRenderableSeries> series) {
        // Compared by list equality, so an equal list neither clears the collection nor raises
        // onSourceChanged. A different list is copied in and subclasses are told once.
        if (!sourceSeries.equals(series)) {
            sourceSeries.clear();
            sourceSeries.addAll(series);
            onSourceChanged();
        }
    }

    protected abstract void onSourceChanged();

    /**
     * Hides the tooltips shown so far.
     */
    public void reset() {
    }

    public final boolean shouldShowTooltips() {
        return isAttached() && isEnabled() && showTooltip;
    }

    public final void setShowTooltip(boolean showTooltip) {
        this.showTooltip = showTooltip;
    }

    public final boolean getUseInterpolation() {
        return useInterpolation;
    }

    public final void setUseInterpolation(boolean useInterpolation) {
        this.useInterpolation = useInterpolation;
    }

    protected final boolean isActive() {
        return shouldShowTooltips();
    }

    protected boolean isSeriesValid(IRenderableSeries renderableSeries) {
        // Null series, series that are not hit-testable and series whose render pass data holds
        // nothing are rejected in that order, so the later calls never see null.
        return renderableSeries != null && renderableSeries.isHitTestable() && renderableSeries.getRenderPassData().hasData();
    }

    protected final boolean isSeriesActive(IRenderableSeries renderableSeries) {
        // A series counts only when it passes isSeriesValid and is also in the source series.
        return isSeriesValid(renderableSeries) && sourceSeries.contains(renderableSeries);
    }

    protected boolean isHitValid(HitTestInfo hitTestInfo) {
        // A hit counts only when the info is not empty and its isHit flag is set.
        return !hitTestInfo.isEmpty() && hitTestInfo.isHit;
    }
}
