/*
 * Turns the OHLC points of a ChartData into an OHLC bar series, by the same flow as the
 * candlestick builder. Only the renderer differs. The date and four prices of each point are
 * appended in list order. Up and down colours come from the positive and negative resources, and a
 * touch info provider is attached only for a non-null listener.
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

public class OHLCChartBuilder {

    IxveVioBuilder builder = IxveVioBuilder.instance();
    Context context;

    public OHLCChartBuilder(Context context) {
        this.context = context;
    }

    public static OHLCChartBuilder with(Context context) {
        return new OHLCChartBuilder(context);
    }

    public BaseRenderableSeries build(ChartData chartData, OnChartTouchListener listener) {
        int increasingColor = context.getResources().getColor(R.color.positive);
        int decreasingColor = context.getResources().getColor(R.color.negative);
        IOhlcDataSeries series = new OhlcDataSeries<>(Date.class, Double.class);
        // Points go in exactly in list order. Any ordering the chart needs must already hold in
        // getDataPointListOHLC.
        for (DataPoint point : chartData.getDataPointListOHLC()) {
            series.append(point.getDate(), point.getOpen(), point.getHigh(), point.getLow(),
                    point.getClose());
        }
        // The two colours are applied as stroke colours for rising and falling bars, not as fill
        // colours.
        BaseRenderableSeries ohlcSeries = builder.newOhlcSeries()
                .withDataSeries(series)
                .withStrokeUp(increasingColor)
                .withStrokeDown(decreasingColor)
                .build();
        ohlcSeries.setSelected(true);
        // A null listener leaves the series without an OHLCTouchInfoProvider.
        if(listener != null) {
            ohlcSeries.setSeriesInfoProvider(new OHLCTouchInfoProvider(listener));
        }
        return ohlcSeries;
    }
}
