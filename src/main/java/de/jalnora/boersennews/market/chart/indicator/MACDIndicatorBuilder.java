package de.jalnora.boersennews.market.chart.indicator;

import android.content.Context;

import com.ixvevio.charting.model.dataSeries.XyDataSeries;
import com.ixvevio.charting.model.dataSeries.XyyDataSeries;
import com.ixvevio.charting.visuals.renderableSeries.BaseRenderableSeries;
import com.ixvevio.extensions.builders.IxveVioBuilder;

import de.jalnora.boersennews.R;

import java.util.Date;

/**
 * Builds the renderable series of MACD Indicators
 */
public class MACDIndicatorBuilder {

    // Reference to the builder class
    IxveVioBuilder builder = IxveVioBuilder.instance();

    Context context;

    public MACDIndicatorBuilder(Context context){
        this.context = context;
    }

    /**
     * instantiate new MACDIndicatorBuilder
     */
    public static MACDIndicatorBuilder with(Context context){
        return new MACDIndicatorBuilder(context);
    }

    /**
     * Build a MACD histogram
     */
    public BaseRenderableSeries buildHistogram(XyDataSeries<Date, Double> series){

        // The histogram line uses the neutral colour at 1.5 width, matching the other indicator
        // lines.
        int color = context.getResources().getColor(R.color.neutral);
        return builder.newLineSeries()
                .withDataSeries(series)
                .withStrokeStyle(color, 1.5f, true)
                .build();
    }

    /**
     * Build the MACD signal in form of a band
     */
    public BaseRenderableSeries buildSignals(XyyDataSeries<Date, Double> series){

        return builder.newBandSeries()
                .withDataSeries(series)
                .build();
    }
}
