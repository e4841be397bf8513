/*
 * Derives indicator series from ChartData: MACD histogram and signal pair, RSI, two simple moving
 * averages, and a moving average over interpolated data. Each method creates a fresh data series
 * and appends the chart's dates alongside values computed by MovingAverage. Only getMASeries works
 * through a callback: its series is filled and passed to the Listener when data.getInterpolatedMap
 * invokes the lambda, so callers get nothing back directly.
 */
package de.jalnora.boersennews.market.chart.indicator;

import com.ixvevio.charting.model.dataSeries.XyDataSeries;
import com.ixvevio.charting.model.dataSeries.XyyDataSeries;
import com.ixvevio.extensions.builders.IxveVioBuilder;

import de.jalnora.boersennews.market.chart.ChartSurface;
import de.jalnora.boersennews.market.chart.data.ChartData;
import de.jalnora.boersennews.market.chart.data.MovingAverage;

import java.util.Date;
import java.util.List;

public class IndicatorCalculator {

    /**
     * Returns a new instance each time; the class has no fields, so instances are interchangeable.
     */
    public static IndicatorCalculator get(){
        return new IndicatorCalculator();
    }

    /**
     * Return the data series object with values of the MACD indicator histogram
     */
    public XyDataSeries<Date, Double> getMACDHistogramSeries(ChartData data){
        XyDataSeries<Date, Double> series = IxveVioBuilder.instance().newXyDataSeries(Date.class, Double.class).build();
        // MACD with periods 12, 26 and 9; the histogram uses the divergence between the MACD line
        // and its signal.
        series.append(data.getDateList(), MovingAverage.macd(data.getCloseList(), 12, 26, 9).divergenceValues);
        return series;
    }

    /**
     * Return the data series object with values of the MACD indicator signals
     */
    public XyyDataSeries<Date, Double> getMACDSignalsSeries(ChartData data){
        XyyDataSeries<Date, Double> series = IxveVioBuilder.instance().newXyyDataSeries(Date.class, Double.class).build();
        List<Date> dateList = data.getDateList();
        // Uses the same 12, 26 and 9 periods as getMACDHistogramSeries, so the signal panel and
        // histogram describe the same MACD.
        MovingAverage.MacdPoints macd = MovingAverage.macd(data.getCloseList(), 12, 26, 9);
        // Dates, MACD line and signal line are appended as parallel lists, paired index by index
        // into the two y columns.
        series.append(dateList, macd.macdValues, macd.signalValues);
        return series;
    }

    /**
     * Compute the moving average series for the given range and pass it to the listener
     */
    public void getMASeries(ChartData data, ChartSurface. SeriesName range, Listener listener){
        // Created before the callback and filled inside it, so it stays empty until
        // getInterpolatedMap delivers its result.
        XyDataSeries<Date, Double> series = IxveVioBuilder.instance().newXyDataSeries(Date.class, Double.class).build();
        data.getInterpolatedMap(result -> {
            // Window length: MA38 gives 38 and MA100 gives 100; every other name, MA200 included,
            // gives 200.
            int step;
            switch (range) {
                case MA38:
                    step = 38;
                    break;
                case MA100:
                    step = 100;
                    break;
                default:
                    step = 200;
                    break;
            }

            // Dates and values come from the interpolated result rather than data.getDateList(),
            // so the average lines up with the interpolated points.
            List<Date> dateList = result.getKeyList();
            List<Double> actualValues = result.getValueList();
            List<Double> ma = MovingAverage.movingAverage(actualValues, step);

            series.append(dateList, ma);

            // The listener receives the same series object that was just filled, once per callback
            // invocation.
            listener.onSeriesReady(series);
        });
    }

    /**
     * Return the data series object with values of the RSI indicator
     */
    public XyDataSeries<Date, Double> getRSISeries(ChartData data){
        XyDataSeries<Date, Double> series = IxveVioBuilder.instance().newXyDataSeries(Date.class, Double.class).build();
        // RSI uses a 14-period window over price bars rather than over close values alone.
        series.append(data.getDateList(), MovingAverage.rsi(data.getPriceBarList(), 14));
        return series;
    }

    public XyDataSeries<Date, Double> getSMALowSeries(ChartData data){
        XyDataSeries<Date, Double> series = IxveVioBuilder.instance().newXyDataSeries(Date.class, Double.class).build();
        // The low SMA averages the closes over a window of 50.
        series.append(data.getDateList(), MovingAverage.movingAverage(data.getCloseList(), 50));
        return series;
    }

    public XyDataSeries<Date, Double> getSMAHighSeries(ChartData data){
        XyDataSeries<Date, Double> series = IxveVioBuilder.instance().newXyDataSeries(Date.class, Double.class).build();
        // The high SMA uses a window of only 2 closes, far shorter than the low SMA's 50.
        series.append(data.getDateList(), MovingAverage.movingAverage(data.getCloseList(), 2));
        return series;
    }

    /**
     * Callback for getMASeries, receiving the filled moving-average series.
     */
    public interface Listener{
        void onSeriesReady(XyDataSeries<Date, Double> newSeries);
    }
}
