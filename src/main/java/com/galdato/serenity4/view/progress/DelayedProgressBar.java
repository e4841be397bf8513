/*
 * Progress bar that stays hidden for short loads. If it is GONE when progress between 1 and 99
 * arrives, it is shown only once the delay has passed, with a fade-in and animated progress. On
 * reaching 100 it fades out and becomes GONE. Progress only moves forward: values not above
 * lastProgress are ignored until resetProgress() is called. hasPendingLoadingAnimation ties the
 * delayed show to completion, so a load that reaches 100 within the delay never appears.
 */
package com.galdato.serenity4.view.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;

import com.galdato.serenity4.app.timing.Delayer;
import com.galdato.serenity4.view.animation.AnimationListener;

import lombok.Setter;

public class DelayedProgressBar extends ProgressBar {

    /**
     * Default wait passed to Delayer.run before a hidden bar is shown.
     */
    public static final int PROGRESS_BAR_DELAY = 500;
    /**
     * Default fade lengths in milliseconds, as passed to Animation.setDuration.
     */
    public static final int PROGRESS_BAR_FADE_IN_DURATION = 300;
    public static final int PROGRESS_BAR_FADE_OUT_DURATION = 300;

    @Setter int delay = PROGRESS_BAR_DELAY;
    @Setter int fadeInDuration = PROGRESS_BAR_FADE_IN_DURATION;
    @Setter int fadeOutDuration = PROGRESS_BAR_FADE_OUT_DURATION;

    boolean hasPendingLoadingAnimation;

    /**
     * Highest progress accepted so far. For example, 40 arriving after 60 is dropped.
     */
    int lastProgress;

    public DelayedProgressBar(Context context) {
        super(context);
    }

    public DelayedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DelayedProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void resetProgress() {
        this.lastProgress = 0;
    }

    /**
     * Goes straight to ProgressBar, skipping the forward-only and visibility logic. ProgressCompat
     * calls this on older platforms.
     */
    void setPlainProgress(int progress) {
        super.setProgress(progress);
    }

    @Override
    public void setProgress(int progress) {
        if (progress > this.lastProgress) {
            this.lastProgress = progress;

            if (progress > 0 && progress < 100) {
                // Schedules only from GONE and only once per load. For 10, 20 and 30 arriving
                // within the delay, only 10 schedules a show.
                if (getVisibility() == GONE && !hasPendingLoadingAnimation) {
                    hasPendingLoadingAnimation = true;
                    Delayer.run(() -> {
                        // Checked again when the delayed task runs, because reaching 100 clears
                        // the flag in the meantime.
                        if (hasPendingLoadingAnimation) {
                            // Starts from 0 so the bar animates up to the progress value captured
                            // when the show was scheduled.
                            super.setProgress(0);
                            ProgressCompat.animateProgress(this, progress);
                            Animation animation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
                            animation.setDuration(fadeInDuration);
                            startAnimation(animation);
                            setVisibility(VISIBLE);
                        }
                    }, delay);
                }
            }

            if (getVisibility() == VISIBLE) {
                ProgressCompat.animateProgress(this, progress);
            }

            // Completion clears any pending delayed show and fades the bar out if it is visible.
            if (progress == 100) {
                hasPendingLoadingAnimation = false;

                if (getVisibility() == VISIBLE) {
                    Animation animation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
                    animation.setDuration(fadeOutDuration);
                    animation.setAnimationListener(AnimationListener.onEnd(() -> {
                        // GONE rather than INVISIBLE, so the next load can schedule a delayed show
                        // again once resetProgress() has lowered lastProgress.
                        setVisibility(GONE);
                    }));
                    startAnimation(animation);
                }
            }
        }
    }

}
