/*
 * Extends the charting surface to hold at most one renderable series per SeriesName, tracked in
 * seriesMap, with any running entry animation tracked in animationMap. replaceSeries is the main
 * entry point: it cancels and removes whatever sits under a name, then adds the new series,
 * optionally animated through ChartAnimator. The class also installs its render surface and theme
 * on construction, swaps axes, manages touch modifiers and stops parent views from intercepting
 * touches once the chart is touched.
 */
package de.jalnora.boersennews.market.chart;

import android.animation.Animator;
import android.content.Context;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ixvevio.charting.modifiers.IChartModifier;
import com.ixvevio.charting.visuals.IxveVioSurface;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.renderableSeries.BaseRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.OhlcRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.XyRenderableSeriesBase;
import com.ixvevio.drawing.canvas.RenderSurface;

import de.jalnora.boersennews.R;

import java.util.Collection;

public class ChartSurface extends IxveVioSurface {

    public enum SeriesName {
        LINE_CHART, CANDLE_CHART, OHLC_CHART, PREVIOUS_VALUE_LINE, MA38, MA100, MA200
    }

    /**
     * Maps each slot to the series currently added to the chart, so it can later be removed by
     * name.
     */
    ArrayMap<SeriesName, BaseRenderableSeries> seriesMap = new ArrayMap<>();
    /**
     * Holds only animations still worth cancelling; entries are removed when the slot is cleared.
     */
    ArrayMap<SeriesName, Animator> animationMap = new ArrayMap<>();

    public ChartSurface(final Context context) {
        super(context);
        init();
    }

    public ChartSurface(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChartSurface(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void cancelAnimation(SeriesName seriesName) {
        Animator animator = animationMap.remove(seriesName);
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Checks the value as well as the key, so a key that maps to null counts as absent.
     */
    public boolean contains(SeriesName seriesName) {
        return seriesMap.containsKey(seriesName) && seriesMap.get(seriesName) != null;
    }

    public void enableTouch(IChartModifier chartModifier) {
        getChartModifiers().add(chartModifier);
    }

    public void enableTouches(Collection<IChartModifier> chartModifiers) {
        getChartModifiers().addAll(chartModifiers);
    }

    protected void init() {
        setRenderSurface(new RenderSurface(getContext()));
        setTheme(R.style.IxveVio_Boersennews);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final boolean result = super.onInterceptTouchEvent(ev);
        // Runs on every intercept call, telling the parent not to take over the gesture so chart
        // touches are not stolen by scrolling containers.
        getParent().requestDisallowInterceptTouchEvent(true);
        return result;
    }

    /**
     * Cancels the animation first so it stops driving a series that is no longer on the chart; a
     * missing name passes null to remove, and the map entries are simply absent.
     */
    public void removeSeries(SeriesName seriesName) {
        cancelAnimation(seriesName);
        getRenderableSeries().remove(seriesMap.get(seriesName));
        seriesMap.remove(seriesName);
    }

    /**
     * A null series just clears the slot, and any series that is not an Xy type is cast to the
     * OHLC type, so callers must pass one of those two kinds.
     */
    public void replaceSeries(SeriesName seriesName, BaseRenderableSeries renderableSeries, boolean animate) {
        removeSeries(seriesName);
        if (renderableSeries != null) {
            if (renderableSeries instanceof XyRenderableSeriesBase) {
                showSeries(seriesName, (XyRenderableSeriesBase) renderableSeries, animate);
            } else {
                showSeries(seriesName, (OhlcRenderableSeriesBase) renderableSeries, animate);
            }
            seriesMap.put(seriesName, renderableSeries);
        }
    }

    public void resetTouches() {
        getChartModifiers().clear();
    }

    /**
     * Replaces all axes with exactly one X and one Y axis.
     */
    public void showAxis(IAxis xAxis, IAxis yAxis) {
        getXAxes().clear();
        getXAxes().add(xAxis);
        getYAxes().clear();
        getYAxes().add(yAxis);
    }

    protected void showSeries(SeriesName seriesName, XyRenderableSeriesBase renderableSeries, boolean animate) {
        getRenderableSeries().add(renderableSeries);
        if (animate) {
            // Worked values: for PREVIOUS_VALUE_LINE delay is 300 and duration 0+200=200; for
            // every other name delay is 600 and duration 600+200=800, so the reference line
            // appears earlier and faster.
            int delay = seriesName != SeriesName.PREVIOUS_VALUE_LINE ? 600 : 300;
            int duration = seriesName != SeriesName.PREVIOUS_VALUE_LINE ? 600 : 0;

            duration += 200;

            Animator animator = ChartAnimator.get().start(renderableSeries, duration, delay);
            animationMap.put(seriesName, animator);
        }
    }

    protected void showSeries(SeriesName seriesName, OhlcRenderableSeriesBase renderableSeries, boolean animate) {
        getRenderableSeries().add(renderableSeries);
        if (animate) {
            // Same timing as the Xy overload: delay 600 with duration 800 for every name except
            // PREVIOUS_VALUE_LINE, which gets delay 300 with duration 200.
            int delay = seriesName != SeriesName.PREVIOUS_VALUE_LINE ? 600 : 300;
            int duration = seriesName != SeriesName.PREVIOUS_VALUE_LINE ? 600 : 0;

            duration += 200;

            Animator animator = ChartAnimator.get().start(renderableSeries, duration, delay);
            animationMap.put(seriesName, animator);
        }
    }
}
