/*
 * Makes a view visible and animates its height up to a fixed target or to its measured content
 * height.
 */
package com.galdato.serenity4.view.animation;

import android.view.View;
import android.view.ViewGroup;

/**
 * Grows a view from its current height to a target height, or to the height of its content.
 */
public class Expand {

    public static final int DURATION = 250;

    View view;
    int targetHeight;

    public Expand(View view, int targetHeight) {
        this.view = view;
        this.targetHeight = targetHeight;
    }

    public static void view(View view) {
        new Expand(view, ViewGroup.LayoutParams.WRAP_CONTENT).run(true);
    }

    protected int measureContentHeight() {
        View parent = (View) view.getParent();
        int width = parent != null ? parent.getWidth() : view.getWidth();
        // Exact width of the parent and unbounded height give the natural height of the content at
        // that width.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    public void run(boolean animate) {
        // A view that was not visible counts as height 0, whatever getHeight still reports.
        int startHeight = view.getVisibility() == View.VISIBLE ? view.getHeight() : 0;
        view.setVisibility(View.VISIBLE);

        int endHeight = targetHeight == ViewGroup.LayoutParams.WRAP_CONTENT ? measureContentHeight() : targetHeight;

        if (animate && endHeight != startHeight) {
            // Pins the height to the start value so the view does not jump to its full size before
            // the first frame.
            view.getLayoutParams().height = startHeight;
            HeightAnimation animation = new HeightAnimation(view, startHeight, endHeight);
            animation.setDuration(DURATION);
            animation.setAnimationListener(AnimationListener.onEnd(this::finish));
            view.startAnimation(animation);
        } else {
            finish();
        }
    }

    protected void finish() {
        // Keeps WRAP_CONTENT rather than the measured number, so the view still follows later
        // content changes.
        view.getLayoutParams().height = targetHeight;
        view.requestLayout();
    }
}
