/*
 * Wraps an RSI date-value series in a line series with the neutral color and a 1.5 stroke; with()
 * gives a new builder bound to the context used for that color lookup.
 */
package de.jalnora.boersennews.market.chart.indicator;

import android.content.Context;

import com.ixvevio.charting.model.dataSeries.XyDataSeries;
import com.ixvevio.charting.visuals.renderableSeries.BaseRenderableSeries;
import com.ixvevio.extensions.builders.IxveVioBuilder;

import de.jalnora.boersennews.R;

import java.util.Date;

/**
 * Builds the renderable series of RSI Indicators
 */
public class RSIIndicatorBuilder {

    // Reference to the builder class
    IxveVioBuilder builder = IxveVioBuilder.instance();

    /**
     * Used only for resource lookup, so it must be non-null before build is called.
     */
    Context context;

    public RSIIndicatorBuilder(Context context){
        this.context = context;
    }

    /**
     * instantiate new RSIIndicatorBuilder
     */
    public static RSIIndicatorBuilder with(Context context){
        return new RSIIndicatorBuilder(context);
    }

    /**
     * Build a RSI Indicator
     */
    public BaseRenderableSeries build(XyDataSeries<Date, Double> series){

        // The color is looked up again on every build call rather than cached.
        int color = context.getResources().getColor(R.color.neutral);
        return builder.newLineSeries()
                .withDataSeries(series)
                .withStrokeStyle(color, 1.5f, true)
                .build();
    }
}
