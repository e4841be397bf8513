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

/**
 * Shows one tooltip per renderable series, keeping them in a projection collection owned by the
 * layout helper, and decides for each touch which tooltips have data to show.
 */
public class TooltipBehavior<T extends IChartModifier> extends TooltipBehaviorBase<T> implements TooltipLayoutHelper.SeriesTooltipCallback<ISeriesTooltip> {

    private final TooltipLayoutHelper<IRenderableSeries, ISeriesTooltip> layoutHelper;
    /**
     * One HitTestInfo is reused for every series and touch, so its contents only hold until the
     * next hit test.
     */
    private final HitTestInfo hitTestInfo = new HitTestInfo();

    public TooltipBehavior(Class<T> modifierType, int layoutId) {
        super(modifierType);

        // The projection collection is given this behavior, and the layout helper calls back into
        // updateTooltip to fill each tooltip.
        layoutHelper = new TooltipLayoutHelper<>(layoutId, new ProjectionCollection<>(this), this);
    }

    @Override
    public boolean updateTooltip(ISeriesTooltip tooltip, float x, float y) {
        final IRenderableSeries renderableSeries = tooltip.getRenderableSeries();
        if (isSeriesValid(renderableSeries)) {
            // Both read locks are held across the hit test and the tooltip update so the series
            // cannot be redrawn or have its data changed in between; they are released in reverse
            // order in finally.
            final IReadWriteLock drawLock = renderableSeries.getDrawLock();
            final IReadWriteLock dataLock = renderableSeries.getDataLock();
            drawLock.acquireReadLock();
            dataLock.acquireReadLock();
            try {
                hitTestSeries(hitTestInfo, renderableSeries, x, y);

                if (isHitValid(hitTestInfo)) {
                    tooltip.update(hitTestInfo, getUseInterpolation());
                    // Returning true tells the layout helper to place this tooltip; false, whether
                    // from an invalid series or a miss, makes it remove and clear the tooltip.
                    return true;
                }
            } finally {
                dataLock.releaseReadLock();
                drawLock.releaseReadLock();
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
    }

    /**
     * The helper is detached before the base class, the reverse of attachTo, so its views are
     * removed while services are still reachable.
     */
    @Override
    public void detach() {
        layoutHelper.detach();

        super.detach();
    }

    @Override
    public void clearTooltips() {
        layoutHelper.clearTooltips();

        super.clearTooltips();
    }

    @Override
    public void onTouchDown(PointF point, boolean applyModifierState) {
        super.onTouchDown(point, applyModifierState);

        if(shouldShowTooltips()) {
            layoutHelper.showTooltips(point);
        }
    }

    @Override
    public void onTouchUp(PointF point, boolean applyModifierState) {
        super.onTouchUp(point, applyModifierState);

        // Tooltips are always cleared on touch up, even when shouldShowTooltips would be false.
        layoutHelper.clearTooltips();
    }

    @Override
    public void onTouchMove(PointF point, boolean applyModifierState) {
        super.onTouchMove(point, applyModifierState);

        if(shouldShowTooltips()) {
            layoutHelper.showTooltips(point);
        }
    }

    @Override
    protected void refreshSeries() {
        // When the series set changes, the projected tooltip collection is rebuilt from the
        // current renderable series.
        layoutHelper.setSeries(getRenderableSeries());
    }

    protected void hitTestSeries(HitTestInfo hitTestInfo, IRenderableSeries series, float x, float y) {
        series.hitTest(hitTestInfo, x, y);
    }
}
