/*
 * Holds a long range using long math, with a zoom that moves each end by a truncated multiple of
 * the width.
 */
package com.ixvevio.data.model;

import com.ixvevio.data.numerics.math.GenericMathFactory;

public class LongRange extends NumericRange<Long>
{
    public LongRange()
    {
        this(0L, 0L);
    }

    public LongRange(Long minimum, Long maximum)
    {
        super(minimum, maximum, GenericMathFactory.longMath);
    }

    public LongRange(LongRange parentRange)
    {
        super(parentRange, GenericMathFactory.longMath);
    }

    @Override
    public IRange clone()
    {
        return new LongRange(this);
    }

    @Override
    public void zoomBy(double factorA, double factorB)
    {
        long diff = getDiff();
        // A diff of 0 scales by each end itself, so 100..100 with factors 0.1 becomes 90..110.
        long minD = getMin() - (long) ((diff == 0 ? getMin() : diff) * factorA);
        long maxD = getMax() + (long) ((diff == 0 ? getMax() : diff) * factorB);
        setMinMax(minD, maxD);
    }
}
