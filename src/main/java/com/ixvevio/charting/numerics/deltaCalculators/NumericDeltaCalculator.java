/*
 * Supplies numeric deltas by running a fresh NumericDeltaBuilder on each call, computing it, and
 * returning its delta, so calls share no state.
 */
package com.ixvevio.charting.numerics.deltaCalculators;

/**
 * Implementation of {@link IDeltaCalculator} for numeric values.
 *
 */
public class NumericDeltaCalculator extends NumericDeltaCalculatorBase {

    @Override
    protected IAxisDelta createDelta(double min, double max, int minorsPerMajor, int majorCount) {
        final NumericDeltaBuilder builder = new NumericDeltaBuilder(min, max, minorsPerMajor, majorCount);
        builder.compute();
        return builder.getDelta();
    }
}
