/*
 * Holds a short range whose zoom computes in double and casts each end back to short.
 */
package com.ixvevio.data.model;

import com.ixvevio.data.numerics.math.GenericMathFactory;

public class ShortRange extends NumericRange<Short>
{
    public ShortRange()
    {
        this((short) 0, (short) 0);
    }

    public ShortRange(Short minimum, Short maximum)
    {
        super(minimum, maximum, GenericMathFactory.shortMath);
    }

    public ShortRange(ShortRange parentRange)
    {
        super(parentRange, GenericMathFactory.shortMath);
    }

    @Override
    public IRange clone()
    {
        return new ShortRange(this);
    }

    @Override
    public void zoomBy(double factorA, double factorB)
    {
        short diff = getDiff();
        // The cast truncates toward zero, so 10..20 with factors 0.25 gives 7.5 and 22.5, stored
        // as 7 and 22. A zero-width range scales by its own value.
        short minD = (short) (getMin() - (diff == 0 ? getMin() : diff) * factorA);
        short maxD = (short) (getMax() + (diff == 0 ? getMax() : diff) * factorB);
        setMinMax(minD, maxD);
    }
}
