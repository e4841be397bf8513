/*
 * Shrinks a view's layout height with an animation and then writes the target height into its
 * layout params.
 */
package com.galdato.serenity4.view.animation;

import android.view.View;

/**
 * Shrinks a view to a target height; a target of 0 hides it at the end.
 */
public class Collapse {

    public static final int DURATION = 250;

    View view;
    int targetHeight;

    public Collapse(View view, int targetHeight) {
        this.view = view;
        this.targetHeight = targetHeight;
    }

    public static void view(View view) {
        new Collapse(view, 0).run(true);
    }

    public void run(boolean animate) {
        // A view of height 0 has nothing to shrink from, so it goes straight to finish.
        if (animate && view.getHeight() > 0) {
            HeightAnimation animation = new HeightAnimation(view, view.getHeight(), targetHeight);
            animation.setDuration(DURATION);
            animation.setAnimationListener(AnimationListener.onEnd(this::finish));
            view.startAnimation(animation);
        } else {
            finish();
        }
    }

    protected void finish() {
        view.getLayoutParams().height = targetHeight;
        if (targetHeight == 0) {
            view.setVisibility(View.GONE);
        }
        // Changing layout params alone does not resize the view; requestLayout makes the new
        // height take effect.
        view.requestLayout();
    }
}
