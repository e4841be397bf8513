/*
 * Scroll view that leaves touches inside one chosen child, the protected view, to that child. When
 * the first pointer lands within the protected view's on-screen bounds, it refuses to intercept
 * and asks its parent not to intercept either. Without a protected view it behaves like the base
 * class.
 */
package com.galdato.serenity4.view.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NestedScrollView extends androidx.core.widget.NestedScrollView {

    View protectedView;

    public NestedScrollView(@NonNull Context context) {
        super(context);
    }

    public NestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected boolean hasTouchedProtectedView(float x, float y) {
        int[] xy = new int[2];
        // Bounds are compared in screen coordinates and include the right and bottom edges;
        // protectedView must be non-null here.
        protectedView.getLocationOnScreen(xy);

        int vX = xy[0];
        int vY = xy[1];
        int vFinalX = vX + protectedView.getWidth();
        int vFinalY = vY + protectedView.getHeight();

        return (x >= vX && x <= vFinalX &&
                y >= vY && y <= vFinalY);
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The base class is always called first, so its own drag tracking still sees the event
        // even when the result is overridden below.
        boolean setIntercept = super.onInterceptTouchEvent(ev);

        int[] xy = new int[2];
        this.getLocationOnScreen(xy);

        int left = xy[0];
        int top = xy[1];

        int pointerId = ev.getPointerId(0);
        int pointerIndex = ev.findPointerIndex(pointerId);
        // Event coordinates are relative to this view; adding its screen position makes them
        // comparable with the protected view's screen bounds.
        float fingerX = ev.getX(pointerIndex) + left;
        float fingerY = ev.getY(pointerIndex) + top;

        if (protectedView != null && hasTouchedProtectedView(fingerX, fingerY)) {
            getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        }
        return setIntercept;
    }

    public void setProtectedView(View protectedView) {
        this.protectedView = protectedView;
    }
}
