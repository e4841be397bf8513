/*
 * Slides a bar of footer buttons in and out as the caller feeds it scroll positions. onScroll
 * sends each event to onScrollDown or onScrollUp. Each of these adds up the travel in the current
 * direction, measured from yStart, and calls hide or show once that travel passes a threshold
 * given in dip. show and hide start the slide animation, change visibility at once, and tell the
 * optional Listener when the animation ends. When showDelayed is set, hide posts a delayed show on
 * the shared handler and show cancels it, so the footer returns showDelayTime ms after the last
 * hide.
 */
package serenity.layout.view.button;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import serenity.R;
import serenity.data.conversion.ScreenConverter;

public class FooterButtons extends LinearLayout {

    /**
     * Travel in dip needed in one direction before hiding (down) or showing (up); it is converted
     * to pixels on every event.
     */
    int yOffsetDown = 20;
    int yOffsetUp = 20;
    /**
     * Band in dip above the bottom of the content; scrolling down into it forces the footer to
     * show.
     */
    int yOffsetBottom = 60;
    /**
     * Point where the current scroll direction began; distance is the travel from it, and
     * scrollDown records which direction that is.
     */
    int yStart = 0;
    int distance = 0;
    /**
     * Animation duration in milliseconds, used when show or hide is called without an argument.
     */
    int animationSpeed = 320;
    boolean toggleOnScroll = true;
    boolean scrollDown = true;
    boolean showDelayed = false;
    int showDelayTime = 300;
    Listener listener;

    /**
     * Created with the thread that builds the view, so the delayed show runs on that thread's
     * looper.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            show();
        }
    };

    public FooterButtons(Context context) {
        super(context);
    }

    public FooterButtons(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FooterButtons(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollOffsets(int yOffsetDown, int yOffsetUp) {
        this.yOffsetDown = yOffsetDown;
        this.yOffsetUp = yOffsetUp;
    }

    public void setAnimationSpeed(int animationSpeed) {
        this.animationSpeed = animationSpeed;
    }

    public void setShowDelayed(boolean showDelayed, int showDelayTime) {
        this.showDelayed = showDelayed;
        this.showDelayTime = showDelayTime;
    }

    public void setToggleOnScroll(boolean toggleOnScroll) {
        this.toggleOnScroll = toggleOnScroll;
    }

    /**
     * Equal offsets count as scrolling up; height is the content height that onScrollDown uses to
     * find the bottom band.
     */
    public void onScroll(int y, int oldY, int height) {
        if (toggleOnScroll) {
            if (y > oldY) {
                onScrollDown(y, height);
            } else {
                onScrollUp(y);
            }
        }
    }

    public void onScrollDown(int y, int height) {
        int yBottom = height - (int) ScreenConverter.dipToPixels(getContext(), yOffsetBottom);

        // The first down event after an up scroll gives distance 0 and stores y as yStart; later
        // events measure from it, e.g. yStart 100 and y 180 give 80 px.
        distance = scrollDown ? y - yStart : 0;
        yStart = scrollDown ? yStart : y;
        scrollDown = true;

        float yOffset = ScreenConverter.dipToPixels(getContext(), yOffsetDown);
        // The height > 0 check skips content that is not yet measured; inside the bottom band,
        // show wins over the hide threshold.
        if (height > 0 && y > yBottom) {
            show();
        } else if (distance >= yOffset) {
            hide();
        }
    }

    public void onScrollUp(int y) {
        // Mirrors onScrollDown: a change of direction resets distance to 0, and later up events
        // measure yStart - y.
        distance = !scrollDown ? yStart - y : 0;
        yStart = !scrollDown ? yStart : y;
        scrollDown = false;

        float yOffset = ScreenConverter.dipToPixels(getContext(), yOffsetUp);
        if (distance >= yOffset) {
            // In delayed mode, scrolling up hides the footer, and hide schedules its return.
            if (showDelayed) {
                hide();
            } else {
                show();
            }
        }
    }

    public void show() {
        show(animationSpeed);
    }

    public void show(int animationSpeed) {
        // Only a GONE footer animates in; a visible or INVISIBLE one is left as it is.
        if (getVisibility() == View.GONE) {
            // bottom_upward
            Animation slideIn = AnimationUtils.loadAnimation(
                    getContext(), R.anim.abc_slide_in_bottom);
            slideIn.setDuration(animationSpeed);
            slideIn.setInterpolator(new DecelerateInterpolator());
            slideIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (hasListener())
                        listener.onFooterButtonsShown();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            startAnimation(slideIn);

            setAlpha(0.98f);
            // Visibility changes before the animation ends, so isShown is true at once, while the
            // listener is told only at animation end.
            setVisibility(View.VISIBLE);
        }
        // Drops a pending delayed show so it does not run again after this one.
        if (showDelayed)
            handler.removeCallbacks(runnable);
    }

    public void hide() {
        hide(animationSpeed);
    }

    public void hide(int animationSpeed) {
        if (getVisibility() == View.VISIBLE) {
            // bottom_downward
            Animation slideOut = AnimationUtils.loadAnimation(
                    getContext(), R.anim.abc_slide_out_bottom);
            slideOut.setDuration(animationSpeed);
            slideOut.setInterpolator(new AccelerateInterpolator());
            slideOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (hasListener())
                        listener.onFooterButtonsHidden();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            startAnimation(slideOut);

            // GONE is set right after the slide-out starts; the listener is told when the
            // animation ends.
            setVisibility(View.GONE);
        }
        // Runs even when the footer was already GONE, so every hide call restarts the countdown.
        if (showDelayed)
            showDelayed();
    }

    public void showDelayed() {
        // Earlier posts are removed first, so at most one show is pending, timed from the latest
        // call.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, showDelayTime);
    }

    /**
     * Unlike View.isShown, this checks only this view's own visibility and ignores its ancestors.
     */
    @Override
    public boolean isShown() {
        return getVisibility() == View.VISIBLE;
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean hasListener() {
        return listener != null;
    }

    public interface Listener {
        void onFooterButtonsHidden();

        void onFooterButtonsShown();
    }
}
