/*
 * Shows per-series tooltips for a set of slices while the pointer is down, and lays them out so
 * they don't overlap. Pointer press and move hit-test every tooltip's series at the pointer under
 * the series read locks. Tooltips with a hit are placed into a SliceLayout and positioned at their
 * slice's point by the shared SlicePositioner, while release and reset remove them all.
 * SliceLayout pads and clamps each child, records its bounds sorted by top or left, and pushes
 * overlapping bounds apart along the axis chosen by isVertical, which updateSlices sets from the X
 * axis. attachTo must run first, since it creates the layout and binds slice tooltips to the
 * source series.
 */
package com.ixvevio.charting.modifiers.behaviors;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevio.charting.modifiers.IChartModifier;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.charting.visuals.layout.CanvasViewContainer;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.common.Action2;
import com.ixvevio.core.model.IntegerValues;
import com.ixvevio.core.observable.ObservableCollection;
import com.ixvevio.core.utility.Guard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class VerticalSliceBehaviorBase<T extends IChartModifier> extends TooltipBehaviorBase<T> {
    /**
     * Each slice owns a tooltip collection and an anchor point, and onSourceChanged binds every
     * collection to the source series.
     */
    public final ObservableCollection<Slice> slices = new ObservableCollection<Slice>();
    /**
     * MATCH_PARENT params are used when adding the slice layout, so it covers the whole modifier
     * surface.
     */
    private CanvasLayout.LayoutParams layoutParams = new CanvasLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * One positioner is shared by all tooltips and writes each tooltip view's offset from the
     * slice point.
     */
    private final SlicePositioner positioner = new SlicePositioner();

    /**
     * SliceLayout reads this to choose stacking by top (true) or by left (false), and every
     * updateSlices call sets it.
     */
    private boolean isVertical;
    /**
     * Created in attachTo and set to null in detach.
     */
    private SliceLayout layout;

    /**
     * Reused for every hit test, so it only holds the result for the series tested most recently.
     */
    private final HitTestInfo hitTestInfo = new HitTestInfo();

    protected VerticalSliceBehaviorBase(Class<T> type) {
        super(type);
    }

    /**
     * Removes every tooltip of every slice from the layout and clears it, on pointer release and
     * on reset.
     */
    private void clearAllTooltips() {
        for (Slice slice : slices) {
            removeSliceTooltips(slice, layout);
        }
    }

    private void updateSlices(PointF point) {
        // Skipped entirely when the behavior is not attached or not active.
        if (isAttached() && isActive()) {
            final IAxis axis = modifier.getXAxis();
            // A missing X axis counts as not overlapped, which gives horizontal stacking.
            isVertical = axis != null && axis.isOverlapped();
            for (Slice slice : slices) {
                // Every slice is hit-tested at the same pointer position, and only the tooltip
                // anchor differs between slices.
                updateSliceTooltips(slice, point.x, point.y);
            }
            // Redraws the layout so onDraw paints overlays for the tooltips that now have hits.
            layout.invalidate();
        }
    }

    /**
     * Override point for a custom layout subclass, called from attachTo.
     */
    protected SliceLayout createSliceLayout(Context context) {
        return new SliceLayout(context, this);
    }


    /**
     * A hit counts only when the info is non-empty and is either a direct hit or a selected point.
     */
    protected boolean isHitValid(HitTestInfo hitTestInfo) {
        return !hitTestInfo.isEmpty() && (hitTestInfo.isHit || hitTestInfo.isSelected);
    }

    protected void removeSliceTooltips(Slice slice, SliceLayout layout) {
        for (ISeriesTooltip tooltip : slice.tooltips) {
            tooltip.removeFrom(layout);
            tooltip.clear();
        }
    }

    /**
     * For each tooltip, it is shown only when its series is active and hit-testing at (x, y) gives
     * a valid hit; otherwise it is removed and cleared.
     */
    protected void updateSliceTooltips(Slice slice, float x, float y) {
        for (ISeriesTooltip tooltip : slice.tooltips) {
            final IRenderableSeries rs = tooltip.getRenderableSeries();

            boolean hasTarget = isSeriesActive(rs);

            if (hasTarget) {
                final IReadWriteLock sourceLock = rs.getUpdateLock();
                final IReadWriteLock context = rs.getRenderLock();

                // The update lock is taken before the render lock, and the finally block releases
                // them in reverse order.
                sourceLock.lockRead();
                context.lockRead();

                try {
                    rs.hitTest(hitTestInfo, x, y);
                    if (isHitValid(hitTestInfo)) {
                        tooltip.update(hitTestInfo, getUseInterpolation());
                        tooltip.placeInto(layout);
                        tooltip.updateTooltip(positioner, slice.point);
                        // continue still runs the finally block, so both locks are released before
                        // the next tooltip and the removal below is skipped.
                        continue;
                    }
                } finally {
                    context.unlockRead();
                    sourceLock.unlockRead();
                }
            }

            // no valid hit: hide the tooltip for this series
            tooltip.removeFrom(layout);
            tooltip.clear();
        }
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        // After the base behavior applies the theme, it is passed on to every slice.
        super.applyThemeProvider(themeProvider);

        for (Slice slice : slices) {
            slice.applyThemeProvider(themeProvider);
        }
    }

    @Override
    public void attachTo(IServiceContainer services) {
        super.attachTo(services);
        // The layout is built from the surface context, and onSourceChanged then binds the slice
        // tooltips to the current series.
        layout = createSliceLayout(surface.getContext());
        surface.getModifierSurface().safeAdd(layout, layoutParams);
        onSourceChanged();
    }

    @Override
    public void reset() {
        super.reset();
        clearAllTooltips();
    }

    @Override
    public void detach() {
        // The layout is removed from the modifier surface before super.detach runs, and the field
        // is cleared afterwards.
        modifier.getModifierSurface().safeRemove(layout);
        super.detach();
        layout = null;
    }

    @Override
    public void onPointerPressed(PointF point, boolean isMultiTouch) {
        super.onPointerPressed(point, isMultiTouch);

        // Pressing shows tooltips at once, without waiting for a move.
        updateSlices(point);
    }

    @Override
    public void onPointerReleased(PointF point, boolean isMultiTouch) {
        super.onPointerReleased(point, isMultiTouch);

        // Releasing hides all tooltips until the next press or move.
        clearAllTooltips();
    }

    @Override
    public void onPointerMoved(PointF point, boolean isMultiTouch) {
        super.onPointerMoved(point, isMultiTouch);

        updateSlices(point);
    }

    @Override
    protected void onSourceChanged() {
        // Also called from attachTo, and every slice's tooltip collection is bound to the same
        // source.
        final ObservableCollection<IRenderableSeries> source = getSourceSeries();

        for (Slice slice : slices) {
            slice.tooltips.setSource(source);
        }
    }

    /**
     * Writes a view's offset as the truncated point, so (12.7, 40.2) becomes offset (12, 40).
     */
    private final static class SlicePositioner implements Action2<View, PointF> {

        @Override
        public void invoke(View view, PointF point) {
            setPosition(view, point);
        }

        protected void applyPosition(PointF point, CanvasLayout.LayoutParams layoutParams) {
            layoutParams.setOffsetX((int) point.x);
            layoutParams.setOffsetY((int) point.y);
        }

        public void setPosition(View view, PointF point) {
            // A view without CanvasLayout params gets new wrap-content SliceLayoutParams set
            // directly, while existing params are changed in place and so need requestLayout and
            // invalidate to take effect.
            CanvasLayout.LayoutParams layoutParams = (CanvasLayout.LayoutParams) Guard.castOrNull(view.getLayoutParams(), CanvasLayout.LayoutParams.class);
            if (layoutParams == null) {
                layoutParams = new SliceLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                applyPosition(point, layoutParams);
                view.setLayoutParams(layoutParams);
            } else {
                applyPosition(point, layoutParams);
                view.requestLayout();
                view.invalidate();
            }
        }
    }

    /**
     * Lays out tooltip views as non-overlapping boxes: layoutChild computes each child's padded
     * bounds and inserts them into rects sorted by top or left. At each sorted position, order
     * stores how many rects were inserted before it, and onLayout uses that as the child index.
     * onLayout then shifts the sorted boxes apart and clears both lists.
     */
    @SuppressLint("ViewConstructor")
    public static class SliceLayout extends CanvasViewContainer {

        private final IntegerValues order = new IntegerValues();
        private final List<Rect> rects = new ArrayList<Rect>();

        protected final VerticalSliceBehaviorBase behavior;

        public SliceLayout(Context context, VerticalSliceBehaviorBase behavior) {
            super(context);
            this.behavior = behavior;
            // ViewGroups skip onDraw by default, so this enables it for the tooltip overlays.
            setWillNotDraw(false);
        }

        /**
         * Keeps rects sorted while order remembers arrival order: inserting lefts 50, 10, 30 gives
         * rects [10, 30, 50] and order [1, 2, 0].
         */
        private void insertRect(int idx, Rect rect) {
            rects.add(idx, rect);
            order.add(idx, order.size());
        }

        private void placeRect(Rect rect) {
            final int size = rects.size();

            if (size > 0) {
                if (behavior.isVertical) {
                    insertByTop(rect, size);
                } else {
                    insertByLeft(rect, size);
                }
            } else {
                insertRect(0, rect);
            }
        }

        /**
         * Inserts before the first rect with a larger top, so equal tops keep their arrival order.
         */
        private void insertByTop(Rect rect, int size) {
            final int top = rect.top;
            if (top < rects.get(0).top) {
                insertRect(0, rect);
            } else {
                for (int i = 0; i < size; i++) {
                    if (top < rects.get(i).top) {
                        insertRect(i, rect);
                        return;
                    }
                }
                insertRect(size, rect);
            }
        }

        /**
         * Works like insertByTop, keyed by left.
         */
        private void insertByLeft(Rect rect, int size) {
            final int left = rect.left;
            if (left < rects.get(0).left) {
                insertRect(0, rect);
            } else {
                for (int i = 0; i < size; i++) {
                    if (left < rects.get(i).left) {
                        insertRect(i, rect);
                        return;
                    }
                }
                insertRect(size, rect);
            }
        }

        @Override
        protected boolean checkLayoutParams(android.view.ViewGroup.LayoutParams p) {
            return p instanceof SliceLayoutParams;
        }

        @Override
        protected void layoutChild(View child, int l, int t, int r, int b) {
            final int w = child.getMeasuredWidth();

            // Every edge moves 6 px right and down. With l=400, r=480, measured width 80 and
            // layout width 450, fr=486 overflows, so both edges shift left by 92, giving 314..394,
            // which ends 6 px left of l.
            final float padding = 6F;
            final float doublePadding = 2F * padding;

            int fl = (int) (l + padding);
            int fr = (int) (r + padding);
            int ft = (int) (t + padding);
            int fb = (int) (b + padding);

            // flip to the other side of the point when the child would overflow on the right
            int width = getWidth();
            if (fr > width) {
                fl = (int) (fl - (w + doublePadding));
                fr = (int) (fr - (w + doublePadding));
            }

            int height = getHeight();
            // Overflow at the bottom shifts the box up, but the top clamp runs last, so a box
            // taller than the layout is pinned at 0 and still overflows below.
            if (fb > height) {
                int delta = fb - height;
                ft -= delta;
                fb -= delta;
            }

            if (ft < 0) {
                final int dy = -ft;
                ft += dy;
                fb += dy;
            }

            SliceLayoutParams layoutParams = (SliceLayoutParams) child.getLayoutParams();
            // This rect belongs to the child's params and is reused on every pass, and the
            // stacking passes shift this same object.
            Rect rect = layoutParams.bounds;
            rect.set(fl, ft, fr, fb);

            placeRect(rect);
        }

        @Override
        protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
            return new SliceLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }

        @Override
        public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
            return new SliceLayoutParams(getContext(), attrs);
        }

        /**
         * Walks the boxes left to right, pushing each one past the previous right edge: [10,90]
         * then [50,130] becomes [10,90] and [90,170]. Boxes are not clamped to the layout width.
         */
        protected void layoutHorizontally(IntegerValues order, List<Rect> rects, int totalRects) {
            int right = 0;
            for (int i = 0; i < totalRects; i++) {
                int index = order.get(i);
                Rect rect = rects.get(i);

                int left = rect.left;
                if (left < right) {
                    int delta = right - left;
                    rect.left += delta;
                    rect.right += delta;
                }

                View view = getChildAt(index);
                view.layout(rect.left, rect.top, rect.right, rect.bottom);
                right = rect.right;
            }
        }

        /**
         * The first pass runs from the last box up, pulling each box above the next box's top,
         * starting from the layout bottom. The second pass runs from the first box down, pushing
         * each box below the previous bottom and below 0. With height 300, boxes 200-260, 240-300
         * and 280-340 become 120-180, 180-240 and 240-300 in the first pass, and the second pass
         * leaves them as they are.
         */
        protected void layoutVertically(IntegerValues order, List<Rect> rects, int totalRects) {
            int height = getHeight();
            for (int i = totalRects - 1; i >= 0; i--) {
                Rect rect = rects.get(i);
                int bottom = rect.bottom;
                if (bottom > height) {
                    int delta = height - bottom;
                    rect.top += delta;
                    rect.bottom += delta;
                }
                height = rect.top;
            }

            int top = 0;
            for (int i = 0; i < totalRects; i++) {
                int index = order.get(i);
                Rect rect = rects.get(i);

                int dy = rect.top;
                if (dy < top) {
                    int delta = top - dy;
                    rect.top += delta;
                    rect.bottom += delta;
                }

                View view = getChildAt(index);
                view.layout(rect.left, rect.top, rect.right, rect.bottom);
                top = rect.bottom;
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // Once the behavior is detached, no overlays are drawn.
            if (!behavior.isAttached()) {
                return;
            }

            Iterator iterator = behavior.slices.iterator();
            while (iterator.hasNext()) {
                List tooltips = ((Slice) iterator.next()).tooltips;
                for (int i = 0; i < tooltips.size(); i++) {
                    ISeriesTooltip tooltip = (ISeriesTooltip) tooltips.get(i);
                    if (tooltip.getSeriesInfo().hasHit) {
                        tooltip.onDrawTooltipOverlay(canvas);
                    }
                }
            }
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);

            // Both lists are cleared in finally, so the next layout pass starts empty even if
            // stacking throws.
            final int totalRects = order.size();
            if (totalRects > 0) {
                try {
                    if (behavior.isVertical) {
                        layoutVertically(order, rects, totalRects);
                    } else {
                        layoutHorizontally(order, rects, totalRects);
                    }
                } finally {
                    order.clear();
                    rects.clear();
                }
            }
        }

        @Override
        protected ViewGroup.LayoutParams generateLayoutParams(android.view.ViewGroup.LayoutParams p) {
            return new SliceLayoutParams(p);
        }
    }

    public static class SliceLayoutParams extends CanvasLayout.LayoutParams {

        /**
         * Written by layoutChild, then shifted by the stacking passes in onLayout.
         */
        private final Rect bounds = new Rect();

        SliceLayoutParams(int width, int height) {
            super(width, height);
        }

        SliceLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        SliceLayoutParams(android.view.ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
