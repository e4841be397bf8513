/*
 * Base for tick providers that place ticks at fixed minor and major steps. updateTicks gets the
 * steps from the delta calculator when the axis has a title, or otherwise from the axis min and
 * max values. It stores them with the default range in the protected fields, then lets
 * TickProvider fill and rate the ticks, or clears them when the steps are unusable. The precision
 * of each major tick counts how many of 2, 4, 8, 16 and 32 divide the tick's step index.
 */
package com.ixvevio.charting.numerics.tickProviders;

import com.ixvevio.charting.numerics.deltaCalculators.IAxisDelta;
import com.ixvevio.charting.numerics.deltaCalculators.IDeltaCalculator;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.IntegerValues;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.DoubleUtil;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.data.model.IRange;

public abstract class DeltaTickProvider<TDeltaCalculator extends IDeltaCalculator> extends TickProvider {
    /**
     * These fields are written by updateDeltas before each fill and read by subclass fillTicks and
     * by scaleToInt.
     */
    protected double rangeMin, rangeMax, minorDelta, majorDelta;
    private final IDeltaCalculator deltaCalculator;

    private int countMatchingFactors(double value) {
        return countFactors(scaleToInt(value));
    }

    private static final int[] niceFactors = new int[]{2, 4, 8, 16, 32};

    /**
     * Example: step index 8 is divisible by 2, 4 and 8, giving 3; index 12 gives 2; an odd index
     * gives 0.
     */
    private int countFactors(int value) {
        int count = 0;

        for (int factor : niceFactors) {
            if (value % factor == 0) {
                count++;
            }
        }

        return count;
    }

    protected DeltaTickProvider(IDeltaCalculator deltaCalculator) {
        this.deltaCalculator = deltaCalculator;
    }

    @Override
    protected boolean validateTicks(DoubleValues majorTicks) {
        // The flag is true when there are no major ticks, or when the first tick sits on an even
        // multiple of the major step; for example, first tick 20 with step 10 gives index 2.
        return majorTicks.size() <= 0 || scaleToInt(majorTicks.get(0)) % 2 == 0;
    }

    @Override
    protected void computePrecisions(IntegerValues tickPrecisions, DoubleValues majorTicks) {
        for (int i = 0, count = majorTicks.size(); i < count; i++) {
            tickPrecisions.add(countMatchingFactors(majorTicks.get(i)));
        }
    }

    @Override
    public final void updateTicks() {
        Guard.checkNotNull(axisCore, "axis");
        final IRange defaultRange = axisCore.getDefaultRange();
        Comparable majorDelta, minorDelta;

        if (axisCore.hasTitle()) {
            final int tickDensity = axisCore.getTickDensity();
            final int labelPrecision = axisCore.getLabelPrecision();

            final IAxisDelta axisDelta = deltaCalculator.calculateDelta(defaultRange.getMin(), defaultRange.getMax(), tickDensity, labelPrecision);

            majorDelta = axisDelta.getMax();
            minorDelta = axisDelta.getMin();
        } else {
            majorDelta = axisCore.getMaxValue();
            minorDelta = axisCore.getMinValue();
        }

        if (updateDeltas(defaultRange, minorDelta, majorDelta)) {
            super.updateTicks();
        } else {
            getAxisTicks().clear();
        }
    }

    private static final double INT_MAX_DOUBLE = Integer.MAX_VALUE;

    protected int scaleToInt(double value) {
        // Example: value 25 with majorDelta 10 scales to 2.5 and rounds half up to 3.
        double scaledValue = value / majorDelta;

        // keep the scaled value within int range by dropping whole multiples of it
        if (scaledValue >= INT_MAX_DOUBLE) {
            double ratio = scaledValue / INT_MAX_DOUBLE;
            scaledValue = INT_MAX_DOUBLE * (ratio - (int) ratio);
        }

        return (int) DoubleUtil.roundHalfUp(scaledValue);
    }

    protected final void validateDeltas(IRange tickRange, Comparable minorDelta, Comparable majorDelta) {
        Guard.checkNotNull(tickRange, "tickRange");
        Guard.checkArgument(tickRange.isValid(), "tickRange has invalid min and max values");
        Guard.checkNotNull(minorDelta, "minorDelta");
        Guard.checkNotNull(majorDelta, "majorDelta");
    }

    protected boolean updateDeltas(IRange tickRange, Comparable minorDelta, Comparable majorDelta) {
        validateDeltas(tickRange, minorDelta, majorDelta);

        this.minorDelta = ComparableUtil.toDouble(minorDelta);
        this.majorDelta = ComparableUtil.toDouble(majorDelta);

        this.rangeMin = tickRange.getMinValue();
        this.rangeMax = tickRange.getMaxValue();

        // A minor step below 1e-13, including zero or a negative value, or any non-finite step or
        // bound, makes this return false so updateTicks clears the ticks.
        return DoubleUtil.isFinite(this.minorDelta)
                && DoubleUtil.isFinite(this.rangeMax)
                && DoubleUtil.isFinite(this.rangeMin)
                && Double.compare(this.minorDelta, 1e-13) >= 0;
    }
}
