/*
 * Adds a drawing view to the modifier surface on attach and removes it on detach; pointer events
 * record the touch point and the down state and request a redraw, and the view's onDraw calls the
 * subclass's onDraw. shouldDraw tells a subclass whether to paint.
 */
package com.ixvevio.charting.modifiers.behaviors;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevio.charting.modifiers.IChartModifierCore;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.core.IServiceContainer;

/**
 * Behavior that draws on a full-size view over the series while a pointer is down, at the last
 * pointer position.
 */
public abstract class DrawableBehavior<T extends IChartModifierCore> extends ModifierBehavior<T> {
    protected final PointF touchPoint = new PointF();

    private boolean isPointerDown;
    private DrawingView drawingView;

    protected DrawableBehavior(Class<T> modifierType) {
        super(modifierType);
    }

    @Override
    public void attachTo(IServiceContainer services) {
        super.attachTo(services);
        // Uses surface and modifier, which super.attachTo has just set, so the order of these
        // lines matters.
        drawingView = new DrawingView(surface.getContext(), this);
        modifier.getModifierSurface().safeAdd(drawingView, new CanvasLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void detach() {
        // Removes the view before super.detach clears modifier, which the removal goes through.
        modifier.getModifierSurface().safeRemove(drawingView);
        drawingView = null;
        // Reset so a later attach does not start in a pressed state.
        isPointerDown = false;
        super.detach();
    }

    protected final boolean shouldDraw() {
        return isAttached() && isEnabled() && isPointerDown;
    }

    @Override
    public void onPointerPressed(PointF point, boolean isMultiTouch) {
        isPointerDown = true;
        touchPoint.set(point);
        invalidate();
    }

    @Override
    public void onPointerMoved(PointF point, boolean isMultiTouch) {
        touchPoint.set(point);
        invalidate();
    }

    @Override
    public void onPointerReleased(PointF point, boolean isMultiTouch) {
        isPointerDown = false;
        invalidate();
    }

    private void invalidate() {
        if (drawingView != null) {
            drawingView.invalidate();
        }
    }

    protected abstract void onDraw(Canvas canvas);

    private static final class DrawingView extends View {
        private final DrawableBehavior<?> behavior;

        DrawingView(Context context, DrawableBehavior<?> behavior) {
            super(context);
            this.behavior = behavior;
            // Clears the will-not-draw flag so Android calls onDraw for this view.
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            behavior.onDraw(canvas);
        }
    }
}
