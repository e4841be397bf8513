/*
 * Plays a short sideways nudge on a ViewPager2 to hint that it can be swiped, and limits how often
 * this happens by keeping a count in the settings cache. Callers check shouldAnimate and then call
 * animate, which waits START_DELAY before performAnimation runs the scroll and raises the count.
 */
package de.jalnora.boersennews.news.detail.pager;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.animation.DecelerateInterpolator;

import androidx.viewpager2.widget.ViewPager2;

import com.galdato.serenity4.cache.SystemSettingsCache;

public class NewsPagerAnimator {

    /** Distance of the animation in px. */
    public static final int WIDTH_PX = 150;

    /** Duration of one translation move in ms. */
    public static final int DURATION = 200;

    /** Start delay in ms. */
    public static final int START_DELAY = 1500;

    /** Max animation count, the pager will be animated at most this number of times. */
    public static final int MAX_ANIMATION_COUNT = 3;

    /**
     * Built from the application context so it does not hold on to an activity.
     */
    SystemSettingsCache cache;

    public NewsPagerAnimator(Context context) {
        cache = new SystemSettingsCache(context.getApplicationContext());
    }

    public static NewsPagerAnimator with(Context context) {
        return new NewsPagerAnimator(context);
    }

    public void animate(ViewPager2 pager, boolean rtl) {
        pager.postDelayed(() -> performAnimation(pager, rtl), START_DELAY);
    }

    protected void onAnimated() {
        int animationCount = cache.getInt("newsPagerAnimationCount");
        animationCount++;
        cache.putInt("newsPagerAnimationCount", animationCount);
    }

    protected void performAnimation(ViewPager2 pager, boolean rtl) {
        int start = 0;
        // The offset is negative when rtl is set; the container sets it on its last page.
        int end = rtl ? -WIDTH_PX : WIDTH_PX;

        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        // REVERSE with 3 repeats plays four 200 ms passes (out, back, out, back) and ends at
        // offset 0.
        animator.setRepeatCount(MAX_ANIMATION_COUNT);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            pager.scrollTo(value, 0);
        });
        animator.start();

        // The count is raised when the animation starts, so an interrupted hint still counts.
        onAnimated();
    }

    public boolean shouldAnimate() {
        int animationCount = cache.getInt("newsPagerAnimationCount");
        return animationCount < MAX_ANIMATION_COUNT;
    }

}
