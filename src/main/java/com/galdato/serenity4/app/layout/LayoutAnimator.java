/*
 * Shows, hides, fades and slides views of an activity, above all a tab bar with its shadow and a
 * navigation bar separator. Views are looked up by id in the activity, and a null activity or
 * missing view turns a call into a no-op. The animated tab bar methods swap a static shadow for an
 * animated one while the bar moves, then swap back in the listener once it ends. The class keeps
 * no state, so any instance, including one from get, behaves the same.
 */
package com.galdato.serenity4.app.layout;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.IdRes;

import com.galdato.serenity4.R;

public class LayoutAnimator {

    /**
     * Returns a new instance on each call; as there are no fields, instances are interchangeable.
     */
    public static LayoutAnimator get() {
        return new LayoutAnimator();
    }

    public void animateHideTabBar(Activity activity, boolean goneIfInvisible) {
        // Passes true, so the separator is shown once the slide-out ends.
        animateHideTabBar(activity, goneIfInvisible, true);
    }

    public void animateShowTabBar(Activity activity) {
        if (activity == null) {
            return;
        }

        View view = activity.findViewById(R.id.animated_tab_bar);

        if (view == null) {
            return;
        }

        // Cancels any slide already running on the bar before the new one starts.
        view.clearAnimation();

        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.slide_in_from_bottom);

        anim.setAnimationListener(new android.view.animation.Animation.AnimationListener() {
            @Override
            public void onAnimationStart(android.view.animation.Animation animation) {
                // While sliding in, the moving shadow shows and the separator is hidden.
                show(activity, R.id.animated_tab_bar_shadow);

                hide(activity, R.id.navigation_bar_separator);
            }

            @Override
            public void onAnimationEnd(android.view.animation.Animation animation) {
                // At the end the static shadow replaces the moving one.
                show(activity, R.id.tab_bar_shadow);
                hide(activity, R.id.animated_tab_bar_shadow);

                // The view is made visible before the animation starts; this keeps it visible.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(android.view.animation.Animation animation) {
            }
        });

        // Made visible before starting, so the slide-in is drawn from its first frame.
        view.setVisibility(View.VISIBLE);
        view.startAnimation(anim);
    }

    /**
     * Toggles: a visible view fades out, any other state fades in.
     */
    public void fade(View view, int duration) {
        if (view.getVisibility() == View.VISIBLE) {
            fadeOut(view, duration);
        } else {
            fadeIn(view, duration);
        }

    }

    public void fadeIn(View view, int duration) {
        android.view.animation.Animation anim = AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in);
        anim.setDuration(duration);
        view.startAnimation(anim);

        // The view becomes visible at once, while the fade-in plays over it.
        view.setVisibility(View.VISIBLE);
    }

    public void fadeOut(View view, int duration) {
        // Passes false, so the view ends as GONE.
        fadeOut(view, duration, false);
    }

    public void hide(Activity activity, @IdRes int viewId) {
        // Passes false, so the view becomes GONE.
        hide(activity, viewId, false);
    }

    public void hideTabBar(Activity activity) {
        // Passes true, so the separator is shown after the bar is hidden.
        hideTabBar(activity, true);
    }

    public void show(Activity activity, @IdRes int viewId) {
        if (activity == null) return;

        View view = activity.findViewById(viewId);

        // Only a view that is not yet visible is changed.
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void showTabBar(Activity activity) {
        // Stops a running slide first, so it does not keep moving the bar after it is shown here.
        stopAnimation(activity);

        hide(activity, R.id.navigation_bar_separator);

        // The bar and static shadow appear at once, with no slide.
        show(activity, R.id.animated_tab_bar);
        show(activity, R.id.tab_bar_shadow);
    }

    public void stopAnimation(Activity activity) {
        if (activity == null) return;

        View view = activity.findViewById(R.id.animated_tab_bar);

        if (view != null) {
            view.clearAnimation();
        }
    }

    /**
     * Slides the bar out with no null activity or missing bar; the listener swaps shadows and, at
     * the end, sets the bar's final visibility.
     */
    public void animateHideTabBar(Activity activity, boolean goneIfInvisible, boolean showNavigationBarSeparator) {
        if (activity == null) return;

        View view = activity.findViewById(R.id.animated_tab_bar);

        if (view != null) {
            view.clearAnimation();

            Animation anim = AnimationUtils.loadAnimation(activity, R.anim.slide_out_to_bottom);

            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The moving shadow replaces the static one for the length of the slide.
                    show(activity, R.id.animated_tab_bar_shadow);
                    hide(activity, R.id.tab_bar_shadow);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Show the navigation bar separator.
                    if (showNavigationBarSeparator) {
                        show(activity, R.id.navigation_bar_separator);
                    }

                    // Hide the animated shadow.
                    hide(activity, R.id.animated_tab_bar_shadow);

                    // Hide the view or remove it (like it shouldn´t exist).
                    view.setVisibility(goneIfInvisible ? View.INVISIBLE : View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            view.startAnimation(anim);
        }
    }

    public void fadeOut(View view, int duration, boolean gone) {
        android.view.animation.Animation anim = AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_out);
        anim.setDuration(duration);
        view.startAnimation(anim);

        // The visibility change waits for the animation to end, so the fade is seen before the
        // view is hidden.
        anim.setAnimationListener(new com.galdato.serenity4.view.animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);

                // With gone false, as passed by fadeOut(View, int), the view ends as GONE; with
                // true it ends as INVISIBLE.
                view.setVisibility(gone ? View.INVISIBLE : View.GONE);
            }
        });
    }

    public void hide(Activity activity, @IdRes int viewId, boolean goneIfInvisible) {
        if (activity == null) return;

        View view = activity.findViewById(viewId);

        if (view != null) {
            // Only visible views change, so an INVISIBLE view keeps that state instead of becoming
            // GONE.
            if (view.getVisibility() == View.VISIBLE) {
                view.setVisibility(goneIfInvisible ? View.INVISIBLE : View.GONE);
            }
        }
    }

    /**
     * Hides the bar and static shadow at once, after stopping any running slide.
     */
    public void hideTabBar(Activity activity, boolean showNavigationBarSeparator) {
        stopAnimation(activity);

        hide(activity, R.id.animated_tab_bar);

        hide(activity, R.id.tab_bar_shadow);
        if (showNavigationBarSeparator) {
            show(activity, R.id.navigation_bar_separator);
        }
    }
}
