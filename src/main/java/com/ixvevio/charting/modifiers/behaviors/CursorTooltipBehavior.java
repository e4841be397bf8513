package com.ixvevio.charting.modifiers.behaviors;

import android.graphics.PointF;

import com.ixvevio.charting.modifiers.CursorModifier;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;

/**
 * Tooltip behavior for the cursor: it snaps to the nearest point and ignores touches that arrive
 * with applyModifierState false.
 */
public class CursorTooltipBehavior<T extends CursorModifier> extends TooltipBehavior<T> {

    public CursorTooltipBehavior(Class<T> modifierType, int layoutId) {
        super(modifierType, layoutId);
    }

    @Override
    public void onTouchDown(PointF point, boolean applyModifierState) {
        if(applyModifierState) {
            super.onTouchDown(point, applyModifierState);
        }
    }

    @Override
    public void onTouchMove(PointF point, boolean applyModifierState) {
        if(applyModifierState) {
            super.onTouchMove(point, applyModifierState);
        }
    }

    @Override
    public void onTouchUp(PointF point, boolean applyModifierState) {
        if(applyModifierState) {
            super.onTouchUp(point, applyModifierState);
            // After the tooltips are cleared on touch up, the behavior state is reset too, so the
            // next gesture starts fresh.
            resetState();
        }
    }

    @Override
    protected void hitTestSeries(HitTestInfo hitTestInfo, IRenderableSeries series, float x, float y) {
        // Nearest-point hit testing is used instead of the base class's exact hit test, so a
        // tooltip can appear even when the touch is not on the series itself.
        series.hitTestNearest(hitTestInfo, x, y);
    }

    @Override
    protected boolean isHitValid(HitTestInfo hitTestInfo) {
        // An empty result is rejected; otherwise a direct hit is enough, or a point inside the
        // series data bounds.
        return !hitTestInfo.isEmpty() && (hitTestInfo.isHit || hitTestInfo.isWithinDataBounds);
    }
}
