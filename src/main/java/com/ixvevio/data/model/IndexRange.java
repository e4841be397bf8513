/*
 * Holds an integer range for index positions. It counts as defined only when both ends are
 * non-negative, and its zoom truncates fractional steps.
 */
package com.ixvevio.data.model;

import com.ixvevio.data.numerics.math.GenericMathFactory;

public class IndexRange extends NumericRange<Integer>
{
    public IndexRange()
    {
        this(0, 0);
    }

    public IndexRange(Integer minimum, Integer maximum)
    {
        super(minimum, maximum, GenericMathFactory.integerMath);
    }

    public IndexRange(IndexRange parentRange)
    {
        super(parentRange, GenericMathFactory.integerMath);
    }

    @Override
    public IRange clone()
    {
        return new IndexRange(this);
    }

    /**
     * A span such as -1..5 counts as undefined even when the base check passes.
     */
    @Override
    public boolean isDefined()
    {
        return super.isDefined() && getMin() >= 0 && getMax() >= 0;
    }

    @Override
    public void zoomBy(double factorA, double factorB)
    {
        // With min 10, max 15 and factors 0.5 and 0.5, each end moves by (int)(0.5*5)=2, giving 8
        // and 17. The ends are swapped if they cross.
        int diff = getDiff();
        boolean needValuesRecalculation = isZero();
        int minD = getMin() - (int) (factorA * (needValuesRecalculation ? getMin() : diff));
        int maxD = getMax() + (int) (factorB * (needValuesRecalculation ? getMax() : diff));

        if (minD >= maxD)
        {
            int temp = minD;
            minD = maxD;
            maxD = temp;
        }

        setMinMax(minD, maxD);
    }
}
