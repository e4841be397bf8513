/*
 * Converts both Comparable bounds to doubles and checks each with Guard.checkRealNumber. Only then
 * does it hand them, with minorsPerMajor and majorCount unchanged, to the subclass createDelta.
 */
package com.ixvevio.charting.numerics.deltaCalculators;

import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.Guard;

public abstract class NumericDeltaCalculatorBase implements IDeltaCalculator<Double>
{
    @Override
    public IAxisDelta calculateDelta(Comparable minValue, Comparable maxValue, int minorsPerMajor, int majorCount) {
        double min = ComparableUtil.toDouble(minValue);
        double max = ComparableUtil.toDouble(maxValue);
        Guard.checkRealNumber(min);
        Guard.checkRealNumber(max);
        return createDelta(min, max, minorsPerMajor, majorCount);
    }

    abstract protected IAxisDelta createDelta(double min, double max, int minorsPerMajor, int majorCount);
}
