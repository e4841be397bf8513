/*
 * Shows series tooltips at the pointer position and hands their layout to a TooltipLayoutHelper.
 * The helper calls back into updateTooltip once per tooltip, and this class answers with a hit
 * test against that tooltip's series. The helper's tooltips are projected from the source series,
 * which onSourceChanged passes in after attaching. Press and move show tooltips when
 * shouldShowTooltips allows it, while release and reset clear them.
 */
package com.ixvevio.charting.modifiers.behaviors;

import android.graphics.PointF;

import com.ixvevio.charting.modifiers.IChartModifier;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.observable.ProjectionCollection;

public class TooltipBehavior<T extends IChartModifier> extends TooltipBehaviorBase<T> implements TooltipLayoutHelper.SeriesTooltipCallback<ISeriesTooltip> {

    private final TooltipLayoutHelper<IRenderableSeries, ISeriesTooltip> layoutHelper;
    /**
     * This one instance is reused for every hit test, so its contents only hold for the tooltip
     * currently being updated.
     */
    private final HitTestInfo hitTestInfo = new HitTestInfo();

    public TooltipBehavior(Class<T> modifierType, int layoutId) {
        super(modifierType);

        layoutHelper = new TooltipLayoutHelper<>(layoutId, new ProjectionCollection<>(this), this);
    }

    /**
     * Returns true only when the series passes isSeriesValid and the hit passes isHitValid; in
     * that case the tooltip is updated with the hit and the interpolation setting. A false result
     * makes the helper remove and clear that tooltip.
     */
    @Override
    public boolean updateTooltip(ISeriesTooltip tooltip, float x, float y) {
        final IRenderableSeries renderableSeries = tooltip.getRenderableSeries();
        if (isSeriesValid(renderableSeries)) {
            final IReadWriteLock drawLock = renderableSeries.getRenderLock();
            final IReadWriteLock dataLock = renderableSeries.getUpdateLock();
            // Both locks are held for reading, so the series is neither drawn nor its data updated
            // during the hit test. The finally block releases them in reverse order, even when the
            // hit is rejected.
            drawLock.lockRead();
            dataLock.lockRead();
            try {
                hitTestSeries(hitTestInfo, renderableSeries, x, y);

                if (isHitValid(hitTestInfo)) {
                    tooltip.update(hitTestInfo, getUseInterpolation());
                    return true;
                }
            } finally {
                dataLock.unlockRead();
                drawLock.unlockRead();
            }
        }
        return false;
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        super.applyThemeProvider(themeProvider);

        layoutHelper.applyThemeProvider(themeProvider);
    }

    @Override
    public void attachTo(IServiceContainer services) {
        super.attachTo(services);

        layoutHelper.attachTo(services);
        // The series is set only after the helper is attached, because the helper's collection
        // observer places tooltips into a container that exists only once it is attached.
        onSourceChanged();
    }

    @Override
    public void detach() {
        // The helper is detached before the base, which reverses the order used in attachTo.
        layoutHelper.detach();

        super.detach();
    }

    @Override
    public void reset() {
        layoutHelper.clearTooltips();

        super.reset();
    }

    @Override
    public void onPointerPressed(PointF point, boolean applyModifierState) {
        super.onPointerPressed(point, applyModifierState);

        if(shouldShowTooltips()) {
            layoutHelper.showTooltips(point);
        }
    }

    @Override
    public void onPointerReleased(PointF point, boolean applyModifierState) {
        super.onPointerReleased(point, applyModifierState);

        // Release always clears the tooltips, whatever shouldShowTooltips returns.
        layoutHelper.clearTooltips();
    }

    @Override
    public void onPointerMoved(PointF point, boolean applyModifierState) {
        super.onPointerMoved(point, applyModifierState);

        if(shouldShowTooltips()) {
            layoutHelper.showTooltips(point);
        }
    }

    @Override
    protected void onSourceChanged() {
        layoutHelper.setSeries(getSourceSeries());
    }

    /**
     * Default hit test, which subclasses can override to change how the point is matched against
     * the series.
     */
    protected void hitTestSeries(HitTestInfo hitTestInfo, IRenderableSeries series, float x, float y) {
        series.hitTest(hitTestInfo, x, y);
    }
}
