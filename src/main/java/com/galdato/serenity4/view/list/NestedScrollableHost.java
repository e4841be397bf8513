/*
 * Wraps one scrollable child placed inside a ViewPager2 so that the child and the pager don't
 * fight over the same gesture. On each intercepted event it finds the nearest ViewPager2 ancestor
 * and measures the drag distance from the touch-down point. From that it tells ancestors whether
 * they may intercept. It intercepts nothing beyond what FrameLayout does and steers its ancestors
 * only through requestDisallowInterceptTouchEvent.
 */
package com.galdato.serenity4.view.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

public class NestedScrollableHost extends FrameLayout {

    /**
     * Platform touch slop in pixels, set by init from every constructor.
     */
    private int touchSlop = 0;
    private float initialX = 0.0f;
    private float initialY = 0.0f;

    public NestedScrollableHost(Context context) {
        super(context);
        init();
    }

    public NestedScrollableHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NestedScrollableHost(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public NestedScrollableHost(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private boolean canChildScroll(int orientation, Float delta) {
        // Content scrolls against the finger, so a positive delta (finger moving right or down)
        // checks direction -1, toward the start.
        int direction = (int) Math.signum(-delta);

        View child = child();
        if (child == null) {
            return false;
        }

        if (orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
            return child.canScrollHorizontally(direction);
        }
        else if (orientation == ViewPager2.ORIENTATION_VERTICAL) {
            return child.canScrollVertically(direction);
        }
        else {
            return false;
        }
    }

    private View child() {
        return (getChildCount() > 0 ? getChildAt(0) : null);
    }

    private void handleInterceptTouchEvent(MotionEvent event) {
        ViewPager2 parentViewPager = parentViewPager();
        if (parentViewPager == null) {
            return;
        }

        int orientation = parentViewPager.getOrientation();

        // Early return if child can't scroll in same direction as parent
        if (!canChildScroll(orientation, -1.0f) && !canChildScroll(orientation, 1.0f)) {
            return;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.initialX = event.getX();
            this.initialY = event.getY();
            // Disallowing on touch-down gives the child the gesture until a move shows it belongs
            // elsewhere.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = event.getX() - this.initialX;
            float dy = event.getY() - this.initialY;
            boolean isVpHorizontal = (orientation == ViewPager2.ORIENTATION_HORIZONTAL);

            // assuming ViewPager2 touch-slop is 2x touch-slope of child
            float scaledDx = Math.abs(dx) * (isVpHorizontal ? 0.5f : 1.0f);
            float scaledDy = Math.abs(dy) * (isVpHorizontal ? 1.0f : 0.5f);

            // Example with a horizontal pager and slop 8: dx 30 and dy 10 scale to 15 and 10, so
            // the drag is mostly horizontal. The child branch then runs, and
            // canChildScroll(orientation, 30) checks whether the child can still scroll toward its
            // start.
            if (scaledDx > this.touchSlop || scaledDy > this.touchSlop) {
                // True when the dominant axis crosses the pager's axis, e.g. a mostly vertical
                // drag in a horizontal pager; ancestors are then allowed to intercept.
                if (isVpHorizontal == (scaledDy > scaledDx)) {
                    // viewpager is scrolling, don't intercept event
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                else {
                    // child is scrolling, let child handle event
                    if (canChildScroll(orientation, isVpHorizontal ? dx : dy)) {
                        // child is allowed to scroll, intercept
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    else {
                        // child is not able to scroll, let viewpager handle event
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
            }
        }
    }

    private void init() {
        this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    private ViewPager2 parentViewPager() {
        ViewParent parent = getParent();
        while (parent != null && !(parent instanceof ViewPager2)) {
            parent = parent.getParent();
        }

        // Null when no ancestor is a ViewPager2, which makes handleInterceptTouchEvent do nothing.
        return (ViewPager2) parent;
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        handleInterceptTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }
}
