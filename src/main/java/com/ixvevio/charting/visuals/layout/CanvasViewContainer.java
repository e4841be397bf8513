/*
 * A CanvasLayout that also acts as an IViewContainer and an IHitTestable. Views are added and
 * removed through an observable list rather than directly as children, and an observer built over
 * this container in the constructor receives the list changes. Bounds and point translation are
 * delegated to ViewUtil, relative to another testable.
 */
package com.ixvevio.charting.visuals.layout;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.framework.IViewContainer;
import com.ixvevio.core.observable.ObservableCollection;
import com.ixvevio.core.utility.ListUtil;
import com.ixvevio.core.utility.ViewUtil;

public abstract class CanvasViewContainer extends CanvasLayout implements IViewContainer, IHitTestable {

    private final ObservableCollection<View> views = new ObservableCollection<View>();

    public CanvasViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        rebuildDrawingOrder();
    }

    public CanvasViewContainer(Context context) {
        super(context);
        rebuildDrawingOrder();
    }

    private void rebuildDrawingOrder() {
        // Runs from both constructors, so the observer is attached before any view comes through
        // this container. Being private, it does not override CanvasLayout's method of the same
        // name.
        views.addObserver(new ViewCollectionObserver(this));
    }

    @Override
    public final View getView() {
        return this;
    }

    @Override
    public final void clear() {
        views.clear();
    }

    @Override
    public final boolean getBoundsRelativeTo(RectF dstRect, IHitTestable relativeTo) {
        return ViewUtil.getRelativeRectFTo(this, relativeTo, dstRect);
    }

    @Override
    public final void safeAdd(View view, ViewGroup.LayoutParams layoutParams) {
        // The params are set before the view enters the list, so they are already in place when
        // observers learn of the addition.
        view.setLayoutParams(layoutParams);
        ListUtil.addUnique(views, view);
    }

    @Override
    public final void safeRemove(View view) {
        views.remove(view);
    }

    @Override
    public final void safeAdd(View view) {
        ListUtil.addUnique(views, view);
    }

    @Override
    public final boolean translatePoint(PointF point, IHitTestable relativeTo) {
        return ViewUtil.offsetPointRelativeToTestable(this, point, relativeTo);
    }
}
