/*
 * Turns the value points of a ChartData into one line series. The line is coloured positive or
 * negative as chartData.isPositive() reports. Points are appended in list order as date and value
 * pairs into an XY series, which is drawn with a 1.5 stroke. A TouchInfoProvider forwards touches
 * to the listener only when one is given.
 */
package de.jalnora.boersennews.market.chart.builder;

import android.content.Context;

import com.ixvevio.charting.model.dataSeries.XyDataSeries;
import com.ixvevio.charting.visuals.renderableSeries.FastLineRenderableSeries;
import com.ixvevio.extensions.builders.IxveVioBuilder;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.chart.data.ChartData;
import de.jalnora.boersennews.market.chart.data.DataPoint;
import de.jalnora.boersennews.market.chart.touch.OnChartTouchListener;
import de.jalnora.boersennews.market.chart.touch.TouchInfoProvider;

import java.util.Date;

public class LineChartBuilder {

    IxveVioBuilder builder = IxveVioBuilder.instance();
    Context context;

    public LineChartBuilder(Context context) {
        this.context = context;
    }

    public static LineChartBuilder with(Context context) {
        return new LineChartBuilder(context);
    }

    public FastLineRenderableSeries build(ChartData chartData, OnChartTouchListener listener) {
        // The colour is chosen once for the whole line, not per segment, so one flag decides the
        // look of the entire series.
        int color = context.getResources().getColor(
                chartData.isPositive() ? R.color.positive : R.color.negative);
        XyDataSeries series = (XyDataSeries) builder
                .newXyDataSeries(Date.class, Double.class).build();
        // Uses getDataPointList rather than the OHLC list, so only the single value of each point
        // is plotted.
        for (DataPoint point : chartData.getDataPointList()) {
            series.append(point.getDate(), point.getValue());
        }
        FastLineRenderableSeries lineSeries = builder.newLineSeries()
                .withDataSeries(series)
                .withStrokeStyle(color, 1.5f, true)
                .build();
        lineSeries.setSelected(true);
        // Without a listener no TouchInfoProvider is attached and touches produce no callbacks
        // here.
        if(listener != null) {
            lineSeries.setSeriesInfoProvider(new TouchInfoProvider(listener));
        }
        return lineSeries;
    }
}
