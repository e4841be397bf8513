/*
 * Turns the OHLC points of a ChartData into a candlestick series. Rising and falling candles get
 * the app's positive and negative colours. The points are appended in list order as a date with
 * open, high, low and close, and the result is wrapped in the library's candlestick renderer. A
 * touch info provider is attached only when a listener is passed.
 */
package de.jalnora.boersennews.market.chart.builder;

import android.content.Context;

import com.ixvevio.charting.model.dataSeries.IOhlcDataSeries;
import com.ixvevio.charting.model.dataSeries.OhlcDataSeries;
import com.ixvevio.charting.visuals.renderableSeries.BaseRenderableSeries;
import com.ixvevio.extensions.builders.IxveVioBuilder;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.chart.data.ChartData;
import de.jalnora.boersennews.market.chart.data.DataPoint;
import de.jalnora.boersennews.market.chart.touch.OHLCTouchInfoProvider;
import de.jalnora.boersennews.market.chart.touch.OnChartTouchListener;

import java.util.Date;

public class CandleChartBuilder {

    IxveVioBuilder builder = IxveVioBuilder.instance();
    Context context;

    public CandleChartBuilder(Context context) {
        this.context = context;
    }

    public static CandleChartBuilder with(Context context) {
        return new CandleChartBuilder(context);
    }

    /**
     * Both colours are read from resources on each call. The library chooses between the up and
     * down colour for each candle.
     */
    public BaseRenderableSeries build(ChartData chartData, OnChartTouchListener listener) {
        int increasingColor = context.getResources().getColor(R.color.positive);
        int decreasingColor = context.getResources().getColor(R.color.negative);
        IOhlcDataSeries series = new OhlcDataSeries<>(Date.class, Double.class);
        // Points are appended in the order getDataPointListOHLC returns them, with no sorting or
        // de-duplication here.
        for (DataPoint point : chartData.getDataPointListOHLC()) {
            series.append(point.getDate(), point.getOpen(), point.getHigh(), point.getLow(),
                    point.getClose());
        }
        BaseRenderableSeries candleSeries = builder.newCandlestickSeries()
                .withDataSeries(series)
                .withUpColor(increasingColor)
                .withDownColor(decreasingColor)
                .build();
        candleSeries.setSelected(true);
        // With a null listener no OHLCTouchInfoProvider is set, so the listener path is skipped
        // entirely.
        if(listener != null) {
            candleSeries.setSeriesInfoProvider(new OHLCTouchInfoProvider(listener));
        }
        return candleSeries;
    }
}
