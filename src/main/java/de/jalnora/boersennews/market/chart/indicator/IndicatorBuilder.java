/*
 * Turns a date-value series into a line series for a moving-average overlay, colored by which
 * average it shows. with() creates a builder bound to a context. build() resolves the color from
 * that context and hands the series to the charting builder.
 */
package de.jalnora.boersennews.market.chart.indicator;

import android.content.Context;

import com.ixvevio.charting.model.dataSeries.XyDataSeries;
import com.ixvevio.charting.visuals.renderableSeries.BaseRenderableSeries;
import com.ixvevio.extensions.builders.IxveVioBuilder;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.chart.ChartSurface;

import java.util.Date;

/**
 * Builds the renderable series of Moving Average Indicators
 */
public class IndicatorBuilder {

    // Reference to the builder class
    IxveVioBuilder builder = IxveVioBuilder.instance();

    /**
     * Used only by build to resolve color resources, so it must be non-null before build runs.
     */
    Context context;

    public IndicatorBuilder(Context context){
        this.context = context;
    }

    /**
     * instantiate new IndicatorBuilder
     */
    public static IndicatorBuilder with(Context context){
        return new IndicatorBuilder(context);
    }

    /**
     * Build a MA Indicator
     */
    public BaseRenderableSeries build(XyDataSeries<Date, Double> series, ChartSurface.SeriesName name){

        // MA38, MA100 and MA200 each get their own indicator color; any other series name falls
        // back to the neutral color.
        int colorRes;
        switch (name){
            case MA38:
                colorRes = R.color.indicator_color_1;
                break;
            case MA100:
                colorRes = R.color.indicator_color_2;
                break;
            case MA200:
                colorRes = R.color.indicator_color_3;
                break;
            default:
                colorRes = R.color.neutral;
                break;
        }

        int color = context.getResources().getColor(colorRes);

        // The width and flag match the RSI, SMA and MACD builders, so only the color tells the
        // moving-average lines apart.
        return builder.newLineSeries()
                .withDataSeries(series)
                .withStrokeStyle(color, 1.5f, true)
                .build();
    }
}
