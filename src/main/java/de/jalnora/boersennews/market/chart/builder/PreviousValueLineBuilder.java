/*
 * Builds an optional flat reference line at the previous value. It returns null when
 * chartData.shouldShowPreviousValue() is false, so callers must handle a null series.
 */
package de.jalnora.boersennews.market.chart.builder;

import android.content.Context;

import com.ixvevio.charting.model.dataSeries.XyDataSeries;
import com.ixvevio.charting.visuals.renderableSeries.FastLineRenderableSeries;
import com.ixvevio.extensions.builders.IxveVioBuilder;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.chart.data.ChartData;
import de.jalnora.boersennews.market.chart.data.DataPoint;

import java.util.Date;

public class PreviousValueLineBuilder {

    IxveVioBuilder builder = IxveVioBuilder.instance();
    Context context;

    public PreviousValueLineBuilder(Context context) {
        this.context = context;
    }

    public static PreviousValueLineBuilder with(Context context) {
        return new PreviousValueLineBuilder(context);
    }

    public FastLineRenderableSeries build(ChartData chartData) {
        if (chartData.shouldShowPreviousValue()) {
            int color = context.getResources().getColor(R.color.chart_previous_line_color);
            XyDataSeries series = (XyDataSeries) builder
                    .newXyDataSeries(Date.class, Double.class).build();
            // Every date of the main point list gets the same y value, so the line spans exactly
            // the chart's dates. An empty list yields an empty series.
            for (DataPoint point : chartData.getDataPointList()) {
                series.append(point.getDate(), chartData.getPreviousValue());
            }
            // Drawn with width 1, thinner than the 1.5 of the main line series, in its own
            // resource colour.
            return builder.newLineSeries()
                    .withDataSeries(series)
                    .withStrokeStyle(color, 1f, true)
                    .build();
        }
        return null;
    }
}
