/*
 * Holds an integer range whose zoom moves each end by a truncated multiple of the width.
 */
package com.ixvevio.data.model;

import com.ixvevio.data.numerics.math.GenericMathFactory;

public class IntegerRange extends NumericRange<Integer>
{
    public IntegerRange()
    {
        this(0, 0);
    }

    public IntegerRange(Integer minimum, Integer maximum)
    {
        super(minimum, maximum, GenericMathFactory.integerMath);
    }

    public IntegerRange(IntegerRange parentRange)
    {
        super(parentRange, GenericMathFactory.integerMath);
    }

    @Override
    public IRange clone()
    {
        return new IntegerRange(this);
    }

    @Override
    public void zoomBy(double factorA, double factorB)
    {
        int diff = getDiff();
        // A width of 0 falls back to the end's own value, so 4..4 with factors 0.5 becomes 2..6.
        // Applying the same factors to 2..6 then gives 0..8.
        int minD = getMin() - (int) ((diff == 0 ? getMin() : diff) * factorA);
        int maxD = getMax() + (int) ((diff == 0 ? getMax() : diff) * factorB);
        setMinMax(minD, maxD);
    }
}
