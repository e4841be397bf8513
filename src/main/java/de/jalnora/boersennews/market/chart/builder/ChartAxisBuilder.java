/*
 * Builds the chart axes. The date axis takes its label format and tick limit from
 * ChartDateFormatter for the chosen range. The numeric value axis fixes its visible range to the
 * data, plus an optional baseline, padded on both sides. The formatters come from their get
 * methods, and get returns a new builder on each call.
 */
package de.jalnora.boersennews.market.chart.builder;

import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.extensions.builders.AxisBuilder;
import com.ixvevio.extensions.builders.IxveVioBuilder;
import com.ixvevio.extensions.builders.base.AxisCoreBuilder;

import de.jalnora.boersennews.market.chart.format.ChartDateFormatter;
import de.jalnora.boersennews.market.chart.format.ChartValueFormatter;
import de.jalnora.boersennews.market.instrument.Instrument;

import java.util.List;

public class ChartAxisBuilder {

    /**
     * Fraction of the data span added as padding above and below on the value axis.
     */
    public static final double Y_AXIS_DIFF = 0.1;
    ChartDateFormatter dateFormatter = ChartDateFormatter.get();
    ChartValueFormatter valueFormatter = ChartValueFormatter.get();
    IxveVioBuilder builder = IxveVioBuilder.instance();

    public static ChartAxisBuilder get() {
        return new ChartAxisBuilder();
    }

    public IAxis buildDateAxis(String range, boolean labelVisible) {
        String labelFormat = dateFormatter.getFormat(range);
        int maxTicks = dateFormatter.getMaxAutoTicks(range);
        AxisBuilder.DateAxisBuilder builder = this.builder.newDateAxis();
        // A tick count of zero or less leaves the library's default auto tick limit in place.
        if (maxTicks > 0) {
            builder.withMaxAutoTicks(maxTicks);
        }
        // Adds 2% of the range before the first date and after the last, so edge points do not sit
        // on the axis border.
        builder.withGrowBy(0.02, 0.02);
        // 0 and 8 are Android's View.VISIBLE and View.GONE, so a hidden axis also takes no layout
        // space.
        return builder
                .withSubDayTextFormatting("HH:mm")
                .withTextFormatting(labelFormat)
                .withVisibility(labelVisible ? 0 : 8)
                .build();
    }

    public IAxis buildValueAxis(Instrument.Type type, List<Double> items, double baseline) {
        double maxY = 0;
        for (Double item : items) {
            maxY = Math.max(item, maxY);
        }
        double minY = 999999;
        for (Double item : items) {
            minY = Math.min(item, minY);
        }
        String labelFormat = valueFormatter.getFormat(type, items);
        int maxTicks = valueFormatter.getMaxAutoTicks();
        // A positive baseline is pulled into the range so it stays on screen. Zero or below is
        // ignored.
        if(baseline > 0) {
            minY = Math.min(baseline, minY);
        }
        if(baseline > 0) {
            maxY = Math.max(baseline, maxY);
        }
        // Padding is 10% of the span but never below 0.01, so a flat series still gets a non-empty
        // range. For example, items 10 and 20 with no baseline give a diff of 1.0 and a visible
        // range of 9 to 21.
        double diff = Math.max((maxY - minY) * Y_AXIS_DIFF, 0.01);
        // The lower bound is clamped at 0, so the axis never shows negative values.
        double minDisplay = Math.max(minY - diff, 0);
        double maxDisplay = maxY + diff;
        AxisCoreBuilder builder = this.builder.newNumericAxis();
        if (maxTicks > 0) {
            builder.withMaxAutoTicks(maxTicks);
        }
        return ((AxisBuilder.NumericAxisBuilder) builder
                .withTextFormatting(labelFormat))
                .withVisibleRange(minDisplay, maxDisplay)
                .build();
    }
}
