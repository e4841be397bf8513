/*
 * Adapts Runnable callbacks to Animation.AnimationListener, with static factories for a start
 * callback, an end callback or both.
 */
package com.galdato.serenity4.view.animation;

import android.view.animation.Animation;

public class AnimationListener implements Animation.AnimationListener {

    /**
     * Either Runnable may be null: a null one is skipped when its event fires, and repeat events
     * run nothing.
     */
    Runnable onStart, onEnd;


    public static AnimationListener onEnd(Runnable onEnd) {
        AnimationListener listener = new AnimationListener();
        listener.onEnd = onEnd;
        return listener;
    }

    public static AnimationListener onStart(Runnable onStart) {
        AnimationListener listener = new AnimationListener();
        listener.onStart = onStart;
        return listener;
    }

    /**
     * Passing null for one side leaves that event with no action.
     */
    public static AnimationListener with(Runnable onStart, Runnable onEnd) {
        AnimationListener listener = new AnimationListener();
        listener.onStart = onStart;
        listener.onEnd = onEnd;
        return listener;
    }


    @Override
    public void onAnimationEnd(Animation animation) {
        if (onEnd != null)
            onEnd.run();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (onStart != null)
            onStart.run();
    }

}
