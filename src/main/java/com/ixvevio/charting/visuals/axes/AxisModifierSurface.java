/*
 * Hosts axis annotation labels as child views of a canvas container. It takes its own size from
 * the attached axis and, during layout, moves each child back inside the surface on the side the
 * axis is aligned to. setLayoutBounds stores the bounds and posts a layout request. attachAxis
 * must run before measure or layout, since both read the axis.
 */
package com.ixvevio.charting.visuals.axes;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.ixvevio.charting.visuals.annotations.AnnotationLabel;
import com.ixvevio.charting.visuals.layout.CanvasViewContainer;
import com.ixvevio.core.utility.Dispatcher;

public class AxisModifierSurface extends CanvasViewContainer implements IAxisModifierSurface {
    /**
     * Holds the last bounds from setLayoutBounds. getLayoutRect returns this same object, so
     * callers see later updates to it.
     */
    private final Rect layoutRect = new Rect();
    private final Runnable requestLayout = new Dispatcher.RequestLayoutRunnable(this);
    private IAxis axis;

    public AxisModifierSurface(Context context) {
        super(context);
    }

    @Override
    public void setLayoutBounds(int left, int top, int right, int bottom) {
        layoutRect.set(left, top, right, bottom);
        // Layout is requested by posting, so it runs later from the view's message queue and not
        // inside this call.
        this.post(requestLayout);
    }

    @Override
    public void attachAxis(IAxis axis) {
        this.axis = axis;
        // Children may draw beyond this surface's bounds, so a label that is shifted or overhangs
        // stays visible.
        this.setClipChildren(false);
    }

    @Override
    protected void layoutChild(View child, int cl, int ct, int cr, int cb) {
        final AxisAlignment alignment = axis.getAlignment();

        // move the child back inside this surface on the side the axis is aligned to
        switch (alignment) {
            case Top:
                // For example, ct = -8 and cb = 12 become 0..20: the top edge is pinned to 0 and
                // the height of 20 is kept.
                if (ct < 0) {
                    cb -= ct;
                    ct = 0;
                }
                break;
            case Bottom:
                // With a height of 100, a child at 95..110 gets delta 10 and moves to 85..100.
                // Children already inside are left as they are.
                int delta = cb - getHeight();
                if (delta > 0) {
                    ct -= delta;
                    cb -= delta;
                }
                break;
            case Left:
                if (cl < 0) {
                    cr -= cl;
                    cl = 0;
                }
                break;
            case Right:
                delta = cr - getWidth();
                if (delta > 0) {
                    cl -= delta;
                    cr -= delta;
                }
                break;
            case Auto:
                // Auto uses isOverlapped() (a horizontal axis) to choose between the bottom rule and the right rule.
                if (axis.isOverlapped()) {
                    delta = cb - getHeight();
                    if (delta > 0) {
                        ct -= delta;
                        cb -= delta;
                    }
                } else {
                    delta = cr - getWidth();
                    if (delta > 0) {
                        cl -= delta;
                        cr -= delta;
                    }
                }
                break;
            default:
                // Any other alignment value is rejected.
                throw new IllegalArgumentException();
        }

        super.layoutChild(child, cl, ct, cr, cb);
    }

    @Override
    public final void addLabel(AnnotationLabel label) {
        safeAdd(label);
    }

    @Override
    public final void removeLabel(AnnotationLabel label) {
        safeRemove(label);
    }

    @Override
    public final int getLayoutHeight() {
        return layoutRect.height();
    }

    @Override
    public final Rect getLayoutRect() {
        return layoutRect;
    }

    @Override
    public final int getLayoutWidth() {
        return layoutRect.width();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with unspecified specs, at their natural size. This surface takes
        // its size from the axis layout, so attachAxis must have set the axis before measuring.
        measureChildren(0, 0);
        setMeasuredDimension(axis.getLayoutWidth(), axis.getLayoutHeight());
    }
}
