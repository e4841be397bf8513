/*
 * Computes indicator series from plain value lists or price bars. Every method walks its input
 * once from the start and keeps running state: a window sum, an exponential average, or Wilder
 * averages. macd calls exponentialAverage twice for the fast and slow lines, then once more over
 * its own MACD line to get the signal. Nothing is cached or shared between calls.
 */
package de.jalnora.boersennews.market.chart.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Indicator values for the chart: simple moving average, MACD and RSI. Every result list has one
 * entry per input entry, so it pairs with the same date list; entries without enough history are
 * NaN, which the chart leaves out.
 */
public class MovingAverage {

    public static class MacdPoints {

        /**
         * The three lists are filled in step by macd, so index i of each one refers to the same
         * input entry.
         */
        public final List<Double> macdValues = new ArrayList<>();

        public final List<Double> signalValues = new ArrayList<>();

        public final List<Double> divergenceValues = new ArrayList<>();
    }

    /**
     * Average of each value and the period - 1 values before it.
     */
    public static List<Double> movingAverage(List<Double> values, int period) {
        List<Double> result = new ArrayList<>(values.size());
        double sum = 0;

        for (int index = 0; index < values.size(); index++) {
            sum += values.get(index);

            // This is a rolling window: each value is added, and once the window is full the value
            // that dropped out is subtracted. Example with period 3 and values 1, 2, 3, 4: the
            // results are NaN, NaN, 2, 3.
            if (index >= period) {
                sum -= values.get(index - period);
            }

            result.add(index >= period - 1 ? sum / period : Double.NaN);
        }

        return result;
    }

    /**
     * MACD line (fast minus slow exponential average), its signal line (exponential average of the
     * MACD line) and the divergence between the two.
     */
    public static MacdPoints macd(List<Double> values, int fastPeriod, int slowPeriod, int signalPeriod) {
        MacdPoints points = new MacdPoints();
        List<Double> fast = exponentialAverage(values, fastPeriod);
        List<Double> slow = exponentialAverage(values, slowPeriod);

        for (int index = 0; index < values.size(); index++) {
            // Both averages have one entry per value, so subtracting index by index lines them up.
            points.macdValues.add(fast.get(index) - slow.get(index));
        }

        // The signal line is the exponential average of the MACD line itself, seeded with its
        // first value like every exponential average here.
        points.signalValues.addAll(exponentialAverage(points.macdValues, signalPeriod));

        for (int index = 0; index < values.size(); index++) {
            points.divergenceValues.add(points.macdValues.get(index) - points.signalValues.get(index));
        }

        return points;
    }

    /**
     * Relative strength index of the closes, with Wilder's smoothing of the average gain and loss.
     */
    public static List<Double> rsi(List<PriceBar> priceBars, int period) {
        List<Double> result = new ArrayList<>(priceBars.size());
        double averageGain = 0;
        double averageLoss = 0;

        for (int index = 0; index < priceBars.size(); index++) {
            // The first bar has no previous close and therefore no change, so it always gets NaN.
            if (index == 0) {
                result.add(Double.NaN);
                continue;
            }

            double change = priceBars.get(index).getClose() - priceBars.get(index - 1).getClose();
            double gain = Math.max(change, 0);
            double loss = Math.max(-change, 0);

            // Up to index period, the averages are built as plain means of the first period
            // changes. After that, Wilder's smoothing weights the old average by period - 1.
            // Example with period 2 and closes 10, 12, 11: index 1 gives a gain of 2, so
            // averageGain is 1; index 2 gives a loss of 1, so averageLoss is 0.5; the RSI at index
            // 2 is 100 - 100/(1+2) ≈ 66.67.
            if (index <= period) {
                averageGain += gain / period;
                averageLoss += loss / period;
            } else {
                averageGain = (averageGain * (period - 1) + gain) / period;
                averageLoss = (averageLoss * (period - 1) + loss) / period;
            }

            // Index period is the first one with a full set of changes, so earlier entries are
            // NaN. With no loss at all the ratio would divide by zero, so 100 is returned in that
            // case.
            if (index < period) {
                result.add(Double.NaN);
            } else if (averageLoss == 0) {
                result.add(100d);
            } else {
                result.add(100 - 100 / (1 + averageGain / averageLoss));
            }
        }

        return result;
    }

    protected static List<Double> exponentialAverage(List<Double> values, int period) {
        List<Double> result = new ArrayList<>(values.size());
        // The smoothing factor is 2/(period+1), for example 2/13 for period 12. The first entry
        // seeds the average with the first value itself, so the result has a value from index 0
        // onward.
        double factor = 2d / (period + 1);
        double average = 0;

        for (int index = 0; index < values.size(); index++) {
            average = index == 0 ? values.get(index) : average + factor * (values.get(index) - average);
            result.add(average);
        }

        return result;
    }

}
