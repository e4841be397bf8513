package de.jalnora.boersennews.market.chart.format;

import de.jalnora.boersennews.market.instrument.Instrument;

import java.util.List;

public class ChartValueFormatter {

    public static ChartValueFormatter get(){
        return new ChartValueFormatter();
    }

    /**
     * Builds a decimal pattern whose decimal places depend on the largest value, e.g. 3 digits
     * gives "#,##0.000".
     */
    public String getFormat(Instrument.Type type, List<Double> values){
        // get max value of given values
        double highestValue = 0D;
        for (Double value : values){
            highestValue = Math.max(value, highestValue);
        }

        // we use this method from the instrument module to get the number of usual following decimal places by type and value
        int digits = Instrument.getQuoteDigits(type, highestValue);

        // build formatting string, '0' represents a forced decimal place, '#' a non-forced place
        String formatText;
        if (digits > 0){
            formatText = "#,##0.";
            for(int i = 1; i <= digits; i++){
                formatText = formatText + "0";
            }
        } else {
            // No decimal places: values are shown as grouped whole numbers.
            formatText = "#,###";
        }

        return formatText;
    }

    /**
     * Fixed label count for the value axis, independent of type or range.
     */
    public int getMaxAutoTicks(){
        return 5;
    }
}
