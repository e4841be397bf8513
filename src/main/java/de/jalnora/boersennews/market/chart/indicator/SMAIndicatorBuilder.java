/*
 * Wraps simple moving average date-value series in line series. buildHighLine and buildLowLine
 * apply the same neutral color, 1.5 stroke and flag, so the two lines differ only by the data
 * passed in. with() creates a builder bound to the context used for the color lookup.
 */
package de.jalnora.boersennews.market.chart.indicator;

import android.content.Context;

import com.ixvevio.charting.model.dataSeries.XyDataSeries;
import com.ixvevio.charting.visuals.renderableSeries.BaseRenderableSeries;
import com.ixvevio.extensions.builders.IxveVioBuilder;

import de.jalnora.boersennews.R;

import java.util.Date;

/**
 * Builds the renderable series of SMA Indicators
 */
public class SMAIndicatorBuilder {

    // Reference to the builder class
    IxveVioBuilder builder = IxveVioBuilder.instance();

    /**
     * Both build methods need it for resource access; it must be non-null before either is called.
     */
    Context context;

    public SMAIndicatorBuilder(Context context){
        this.context = context;
    }

    /**
     * instantiate new SMAIndicatorBuilder
     */
    public static SMAIndicatorBuilder with(Context context){
        return new SMAIndicatorBuilder(context);
    }

    /**
     * Build a High SMA Line
     */
    public BaseRenderableSeries buildHighLine(XyDataSeries<Date, Double> series){

        // Same color and stroke as buildLowLine; giving the high line its own look means changing
        // only this method.
        int color = context.getResources().getColor(R.color.neutral);
        return builder.newLineSeries()
                .withDataSeries(series)
                .withStrokeStyle(color, 1.5f, true)
                .build();
    }

    /**
     * Build low SMA Line
     */
    public BaseRenderableSeries buildLowLine(XyDataSeries<Date, Double> series){

        // Resolved on each call, like the high line's color.
        int color = context.getResources().getColor(R.color.neutral);
        return builder.newLineSeries()
                .withDataSeries(series)
                .withStrokeStyle(color, 1.5f, true)
                .build();
    }
}
