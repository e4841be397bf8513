package com.ixvevio.charting.numerics.deltaCalculators;

import com.ixvevio.core.utility.ComparableUtil;

/**
 * Implementation of {@link com.ixvevio.charting.numerics.deltaCalculators.IDeltaCalculator} for
 * values of type {@link java.util.Date}.
 *
 */
public class DateDeltaCalculator extends DateDeltaCalculatorBase {

    /**
     * Ticks are the milliseconds returned by Date.getTime().
     */
    @Override
    protected long toTicks(Comparable value) {
        return ComparableUtil.toDate(value).getTime();
    }
}
