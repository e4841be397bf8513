/*
 * Fills numeric ticks as arithmetic sequences over the range: major ticks fall on multiples of the
 * major step, and minor ticks fall on multiples of the minor step that are not multiples of the
 * major step.
 */
package com.ixvevio.charting.numerics.tickProviders;

import com.ixvevio.charting.numerics.deltaCalculators.NumericDeltaCalculator;
import com.ixvevio.core.model.DoubleValues;

public class NumericTickProvider extends NumericTickProviderBase {
    public NumericTickProvider() {
        this(new NumericDeltaCalculator());
    }

    @Override
    protected void fillTicks(DoubleValues minorTicks, DoubleValues majorTicks) {
        TickSequence.fillSequence(majorTicks, rangeMin, rangeMax, majorDelta, majorDelta);
        TickSequence.fillSequence(minorTicks, rangeMin, rangeMax, minorDelta, majorDelta);
    }

    public NumericTickProvider(NumericDeltaCalculator valueDeltaCalculator) {
        super(valueDeltaCalculator);
    }
}
