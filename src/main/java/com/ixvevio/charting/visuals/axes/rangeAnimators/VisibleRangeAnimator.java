/*
 * Animates an axis's default range from its current bounds to a target range. attachTo looks up
 * the IAxisCore service. animateTo captures the start and end bounds and starts a 0-to-1
 * ValueAnimator, and each update frame writes interpolated min and max values into the default
 * range. The end callback writes the exact target bounds, and the animating flag follows the
 * start, end and cancel callbacks. animateTo and the callbacks read axis, so attachTo must run
 * first.
 */
package com.ixvevio.charting.visuals.axes.rangeAnimators;

import android.animation.Animator;
import android.animation.ValueAnimator;

import com.ixvevio.charting.visuals.axes.IAxisCore;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.data.model.IRange;

public class VisibleRangeAnimator implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener, IVisibleRangeAnimator {
    protected final ValueAnimator animator;
    protected IAxisCore axis;
    private boolean attached;
    private double startMin;
    private double startMax;
    private double endMin;
    private double endMax;
    private boolean animating;

    public VisibleRangeAnimator() {
        // The animator only produces a fraction from 0 to 1; onAnimationUpdate turns that fraction
        // into bounds, so one animator serves any target range.
        this.animator = ValueAnimator.ofFloat(0f, 1f);

        animator.addUpdateListener(this);
        animator.addListener(this);
    }

    @Override
    public void attachTo(final IServiceContainer services) {
        axis = (IAxisCore) services.getService(IAxisCore.class);

        attached = true;
    }

    @Override
    public final boolean isAnimating() {
        return animating;
    }

    @Override
    public void detach() {
        // Cancelling before axis is cleared keeps the order safe: Android calls onAnimationEnd
        // when a running animation is cancelled, and that callback still reads axis.
        animator.cancel();
        axis = null;

        attached = false;
    }

    @Override
    public void animateTo(final IRange newValue, long duration) {
        // Start bounds are read from the default range at call time, so a second call during an
        // animation starts from the partly interpolated values.
        IRange defaultRange = axis.getDefaultRange();

        startMin = defaultRange.getMinValue();
        startMax = defaultRange.getMaxValue();
        endMin = newValue.getMinValue();
        endMax = newValue.getMaxValue();

        animator.setDuration(duration);
        animator.start();
    }

    @Override
    public final boolean isAttached() {
        return attached;
    }

    @Override
    public void cancelAnimation() {
        animator.cancel();
    }

    @Override
    public void onAnimationStart(final Animator animation) {
        animating = true;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        animating = false;

        // This also runs after a cancel, because Android calls onAnimationEnd then too, so a
        // cancelled animation still lands on the target bounds.
        axis.getDefaultRange().setBoundsDouble(endMin, endMax);
    }

    @Override
    public void onAnimationCancel(final Animator animation) {
        animating = false;
    }

    @Override
    public void onAnimationRepeat(final Animator animation) {

    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        float progress = animation.getAnimatedFraction();
        // The interpolation is linear: with a start of [0,10] and an end of [20,40], progress 0.5
        // gives min 0+20*0.5=10 and max 10+30*0.5=25.
        double currentMin = startMin + (endMin - startMin) * progress;
        double currentMax = startMax + (endMax - startMax) * progress;

        axis.getDefaultRange().setMinMaxDouble(currentMin, currentMax);
    }
}
