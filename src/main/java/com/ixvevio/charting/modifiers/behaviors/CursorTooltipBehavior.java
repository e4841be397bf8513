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
    public void onPointerPressed(PointF point, boolean applyModifierState) {
        if(applyModifierState) {
            super.onPointerPressed(point, applyModifierState);
        }
    }

    @Override
    public void onPointerMoved(PointF point, boolean applyModifierState) {
        if(applyModifierState) {
            super.onPointerMoved(point, applyModifierState);
        }
    }

    @Override
    public void onPointerReleased(PointF point, boolean applyModifierState) {
        if(applyModifierState) {
            super.onPointerReleased(point, applyModifierState);
            // After the tooltips are cleared on touch up, the behavior state is reset too, so the
            // next gesture starts fresh.
            reset();
        }
    }

    @Override
    protected void hitTestSeries(HitTestInfo hitTestInfo, IRenderableSeries series, float x, float y) {
        // The hit test snaps to the nearest point, so a tooltip can appear even when the touch is
        // not on the series itself.
        series.hitTest(hitTestInfo, x, y);
    }

    @Override
    protected boolean isHitValid(HitTestInfo hitTestInfo) {
        // An empty result is rejected; otherwise a direct hit is enough, or a selected series.
        return !hitTestInfo.isEmpty() && (hitTestInfo.isHit || hitTestInfo.isSelected);
    }
}
