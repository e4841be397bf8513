/*
 * Supplies tooltips for OHLC series hit tests that stay visible and pass each touched point to an
 * OnChartTouchListener. The chart calls getSeriesTooltipInternal to create a Tooltip. As the touch
 * moves, internalUpdate reports the point's date and close value, and removing the tooltip sends
 * onChartTouchRelease. The listener is read from the outer instance at each callback, so it may be
 * null and can be replaced after construction.
 */
package de.jalnora.boersennews.market.chart.touch;

import android.content.Context;
import android.view.View;

import com.ixvevio.charting.visuals.renderableSeries.hitTest.DefaultOhlcSeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.OhlcSeriesInfo;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.OhlcSeriesTooltip;
import com.ixvevio.core.framework.IViewContainer;

import java.util.Date;

public class OHLCTouchInfoProvider extends DefaultOhlcSeriesInfoProvider {
    OnChartTouchListener touchListener;

    public OHLCTouchInfoProvider(OnChartTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    protected ISeriesTooltip getSeriesTooltipInternal(Context context, OhlcSeriesInfo seriesInfo, Class<?> modifierType) {
        // Each request gets a new tooltip, bound to this provider's listener.
        return new Tooltip(context, seriesInfo);
    }

    class Tooltip extends OhlcSeriesTooltip {
        public Tooltip(Context context, OhlcSeriesInfo seriesInfo) {
            super(context, seriesInfo);
        }

        @Override
        public void placeInto(IViewContainer viewContainer) {
            super.placeInto(viewContainer);
            // Forced visible after the base class places it; TouchInfoProvider hides its tooltip
            // instead.
            setVisibility(View.VISIBLE);
        }

        @Override
        public void removeFrom(IViewContainer viewContainer) {
            super.removeFrom(viewContainer);
            OnChartTouchListener touchListener = OHLCTouchInfoProvider.this.touchListener;
            // The listener is optional; when it is null the release callback is skipped.
            if(touchListener != null) {
                touchListener.onChartTouchRelease();
            }
        }

        @Override
        protected void internalUpdate(OhlcSeriesInfo seriesInfo) {
            super.internalUpdate(seriesInfo);
            OnChartTouchListener touchListener = OHLCTouchInfoProvider.this.touchListener;
            if (touchListener != null) {
                // Expects Date X values and Double close values: other types throw
                // ClassCastException, and a null close value fails when unboxed to the double
                // parameter.
                touchListener.onChartTouch((Date) seriesInfo.xValue, (Double) seriesInfo.closeValue);
            }
        }
    }
}
