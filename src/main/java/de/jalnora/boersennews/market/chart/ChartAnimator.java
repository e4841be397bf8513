/*
 * Chooses the appearing effect by the kind of series through overloads: xy and xyy series get a
 * sweep over their render data, and OHLC series get a wave. Each overload uses a decelerating
 * interpolation of a float from 0 to 1 that runs for the given duration after the given delay. All
 * overloads pass through the protected start(Animator), which starts the animator and returns it
 * so the caller keeps a handle on it.
 */
package de.jalnora.boersennews.market.chart;

import android.animation.Animator;
import android.animation.FloatEvaluator;
import android.view.animation.DecelerateInterpolator;

import com.ixvevio.charting.visuals.animations.AnimationsHelper;
import com.ixvevio.charting.visuals.animations.SweepXyTransformation;
import com.ixvevio.charting.visuals.animations.SweepXyyTransformation;
import com.ixvevio.charting.visuals.animations.WaveOhlcTransformation;
import com.ixvevio.charting.visuals.renderableSeries.OhlcRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.XyRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.XyyRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.data.OhlcRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.XyyRenderPassData;

/**
 * Starts the appearing animation of a chart series: lines and bands sweep in from their first
 * point, candles and bars rise as a wave. The returned animator is already started.
 */
public class ChartAnimator {

    /**
     * Returns a new instance on every call; the class holds no state, so any instance behaves the
     * same.
     */
    public static ChartAnimator get() {
        return new ChartAnimator();
    }

    public Animator start(XyRenderableSeriesBase series, long duration, long delay) {
        // The transformation is bound to the render pass data class that matches the series kind,
        // here XyRenderPassData for xy series.
        return start(AnimationsHelper.createAnimator(series, new SweepXyTransformation<>(XyRenderPassData.class),
                duration, delay, new DecelerateInterpolator(), new FloatEvaluator(), 0f, 1f));
    }

    public Animator start(XyyRenderableSeriesBase series, long duration, long delay) {
        return start(AnimationsHelper.createAnimator(series, new SweepXyyTransformation<>(XyyRenderPassData.class),
                duration, delay, new DecelerateInterpolator(), new FloatEvaluator(), 0f, 1f));
    }

    public Animator start(OhlcRenderableSeriesBase series, long duration, long delay) {
        return start(AnimationsHelper.createAnimator(series, new WaveOhlcTransformation<>(OhlcRenderPassData.class, 0, 0.5f),
                duration, delay, new DecelerateInterpolator(), new FloatEvaluator(), 0f, 1f));
    }

    /**
     * The single point where every overload starts its animator; subclasses can override it to
     * change how or whether the animator is started.
     */
    protected Animator start(Animator animator) {
        animator.start();
        return animator;
    }

}
