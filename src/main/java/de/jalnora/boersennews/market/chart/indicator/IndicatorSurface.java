/*
 * A chart surface that tracks each shown indicator by SeriesName, so one name holds at most one
 * renderable series and at most one running animation. replaceSeries first removes whatever is
 * stored under the name, cancelling its animation. It then adds the new series to the surface and
 * optionally animates it. Axes and touch modifiers are swapped in as whole sets, and every
 * constructor runs init to set the render surface and theme.
 */
package de.jalnora.boersennews.market.chart.indicator;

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
import com.ixvevio.charting.visuals.renderableSeries.XyyRenderableSeriesBase;
import com.ixvevio.drawing.canvas.RenderSurface;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.chart.ChartAnimator;

import java.util.Collection;

public class IndicatorSurface extends IxveVioSurface {

    /**
     * Mirrors what replaceSeries added to getRenderableSeries, so removeSeries can find and remove
     * that exact instance.
     */
    ArrayMap<SeriesName, BaseRenderableSeries> seriesMap = new ArrayMap<>();
    /**
     * Holds the animator started for a name; an entry exists only when the series was shown with
     * animate set.
     */
    ArrayMap<SeriesName, Animator> animationMap = new ArrayMap<>();

    public IndicatorSurface(Context context){
        super(context);
        init();
    }

    public IndicatorSurface(Context context, AttributeSet attrs){
        super(context, attrs);
        init();
    }

    public IndicatorSurface(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init(){
        setRenderSurface(new RenderSurface(getContext()));
        setTheme(R.style.IxveVio_Boersennews);

    }

    /**
     * Removing before cancelling ensures a name never keeps an old animator; names with no
     * animator are ignored.
     */
    protected void cancelAnimation(SeriesName name){
        Animator animator = animationMap.remove(name);
        if (animator != null){
            animator.cancel();
        }
    }

    public void enableTouch(IChartModifier modifier){
        getChartModifiers().add(modifier);
    }

    public void enableTouches(Collection<IChartModifier> modifiers){
        getChartModifiers().addAll(modifiers);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e){
        boolean result = super.onInterceptTouchEvent(e);
        // After the superclass decides, the parent is always asked to stop intercepting, so the
        // rest of a gesture starting here stays with this chart.
        getParent().requestDisallowInterceptTouchEvent(true);
        return result;
    }

    public void removeSeries(SeriesName name){
        cancelAnimation(name);
        BaseRenderableSeries oldSeries = seriesMap.get(name);
        getRenderableSeries().remove(oldSeries);
        seriesMap.remove(name);
    }

    public void replaceSeries(SeriesName name, BaseRenderableSeries series, boolean animate){
        // Always clears the old entry first, so passing a null series just removes the indicator
        // under that name.
        removeSeries(name);

        if (series != null){
            // Selects the matching showSeries overload; anything that is neither Xy nor Xyy is
            // cast to OhlcRenderableSeriesBase, which throws ClassCastException for any other
            // type.
            if (series instanceof XyRenderableSeriesBase){
                showSeries(name, (XyRenderableSeriesBase) series, animate);
            } else if (series instanceof XyyRenderableSeriesBase){
                showSeries(name, (XyyRenderableSeriesBase) series, animate);
            } else {
                showSeries(name, (OhlcRenderableSeriesBase) series, animate);
            }
            // Stored only after showing, so removeSeries can later locate it.
            seriesMap.put(name, series);
        }
    }

    public void resetTouches(){
        getChartModifiers().clear();
    }

    /**
     * Each axis list is cleared before its add, so the surface ends with exactly one x axis and
     * one y axis.
     */
    public void showAxis(IAxis xAxis, IAxis yAxis){

        //remove all old axes
        getXAxes().clear();

        // add x-axis
        getXAxes().add(xAxis);

        //remove all old axes
        getYAxes().clear();

        // add y-axis
        getYAxes().add(yAxis);
    }

    protected void showSeries(SeriesName name, XyRenderableSeriesBase series, boolean animate){
        getRenderableSeries().add(series);

        if (animate){
            // The returned animator is kept so a later replaceSeries or removeSeries can cancel
            // it.
            Animator animator = ChartAnimator.get().start(series, 200, 600);
            animationMap.put(name, animator);
        }
    }

    protected void showSeries(SeriesName name, XyyRenderableSeriesBase series, boolean animate){
        getRenderableSeries().add(series);

        if (animate){
            Animator animator = ChartAnimator.get().start(series, 200, 600);
            animationMap.put(name, animator);
        }
    }

    protected void showSeries(SeriesName name, OhlcRenderableSeriesBase series, boolean animate){
        getRenderableSeries().add(series);

        if (animate){
            Animator animator = ChartAnimator.get().start(series, 200, 600);
            animationMap.put(name, animator);
        }
    }

    /**
     * Keys for seriesMap and animationMap; each value names one indicator slot on this surface.
     */
    public enum SeriesName{
        RSI,
        MACD_HISTOGRAM,
        MACD_SIGNALS,
        SMA_LOW,
        SMA_HIGH
    }
}
