/*
 * Does the same touch forwarding as the OHLC provider, but for plain XY series. The chart asks
 * getSeriesTooltipInternal for a Tooltip, and internalUpdate passes the touched point's date and Y
 * value to the listener. removeFrom signals the release. Unlike the OHLC variant, the tooltip view
 * is hidden, so the touch is only reported through the listener and never drawn.
 */
package de.jalnora.boersennews.market.chart.touch;

import android.content.Context;
import android.view.View;

import com.ixvevio.charting.visuals.renderableSeries.XyRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.DefaultXySeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.XySeriesInfo;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.XySeriesTooltip;
import com.ixvevio.core.framework.IViewContainer;

import java.util.Date;

public class TouchInfoProvider extends DefaultXySeriesInfoProvider {
    OnChartTouchListener touchListener;

    public TouchInfoProvider(OnChartTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    protected ISeriesTooltip getSeriesTooltipInternal(Context context, XySeriesInfo<? extends XyRenderableSeriesBase> seriesInfo, Class<?> modifierType) {
        return new Tooltip(context, seriesInfo);
    }

    class Tooltip extends XySeriesTooltip {
        public Tooltip(Context context, XySeriesInfo seriesInfo) {
            super(context, seriesInfo);
        }

        @Override
        public void placeInto(IViewContainer viewContainer) {
            super.placeInto(viewContainer);
            // Hidden right after placement, so the tooltip view never shows; the listener
            // callbacks still run.
            setVisibility(View.GONE);
        }

        @Override
        public void removeFrom(IViewContainer viewContainer) {
            super.removeFrom(viewContainer);
            OnChartTouchListener touchListener = TouchInfoProvider.this.touchListener;
            // A null listener just skips the release callback.
            if(touchListener != null) {
                touchListener.onChartTouchRelease();
            }
        }

        @Override
        protected void internalUpdate(XySeriesInfo seriesInfo) {
            super.internalUpdate(seriesInfo);
            OnChartTouchListener touchListener = TouchInfoProvider.this.touchListener;
            if(touchListener != null) {
                // Expects Date X values and Double Y values: other types throw ClassCastException,
                // and a null Y value fails when unboxed to double.
                touchListener.onChartTouch((Date) seriesInfo.xValue, (Double) seriesInfo.yValue);
            }
        }
    }
}
