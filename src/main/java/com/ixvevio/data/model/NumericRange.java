/*
 * Serves as the shared base for the Number-backed ranges and reads both ends as doubles through
 * Number.doubleValue.
 */
package com.ixvevio.data.model;

import com.ixvevio.data.numerics.math.IMath;

public abstract class NumericRange<T extends Number & Comparable<T>> extends RangeBase<T>
{
    /**
     * The arguments are cast to Comparable for RangeBase. Each subclass passes values of its own T
     * together with the matching math.
     */
    protected NumericRange(Number min, Number max, IMath<T> math)
    {
        super((Comparable) min, (Comparable) max, math);
    }

    protected NumericRange(NumericRange parentRange, IMath<T> math)
    {
        super(parentRange, math);
    }

    @Override
    public final double getMaxValue()
    {
        return getMax().doubleValue();
    }

    @Override
    public final double getMinValue()
    {
        return getMin().doubleValue();
    }
}
