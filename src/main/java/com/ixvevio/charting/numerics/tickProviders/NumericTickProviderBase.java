/*
 * Fixes the base tick provider's delta calculator to the numeric one and passes it on unchanged;
 * everything else is left to subclasses.
 */
package com.ixvevio.charting.numerics.tickProviders;

import com.ixvevio.charting.numerics.deltaCalculators.NumericDeltaCalculator;

/**
 * Tick provider for numeric axes: the deltas come from a numeric delta calculator and subclasses
 * fill the ticks between the range bounds.
 */
public abstract class NumericTickProviderBase extends DeltaTickProvider<NumericDeltaCalculator> {
    protected NumericTickProviderBase(NumericDeltaCalculator deltaCalculator) {
        super(deltaCalculator);
    }
}
