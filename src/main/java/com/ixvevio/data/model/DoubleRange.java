/*
 * Holds a double-valued range whose zoom grows or shrinks each end by a fraction of the width,
 * using DoubleUtil for its zero checks.
 */
package com.ixvevio.data.model;

import com.ixvevio.core.utility.DoubleUtil;
import com.ixvevio.data.numerics.math.GenericMathFactory;

public class DoubleRange extends NumericRange<Double>
{
    public DoubleRange()
    {
        this(0d, 0d);
    }

    public DoubleRange(Double minimum, Double maximum)
    {
        super(minimum, maximum, GenericMathFactory.doubleMath);
    }

    public DoubleRange(DoubleRange parentRange)
    {
        super(parentRange, GenericMathFactory.doubleMath);
    }

    @Override
    public IRange clone()
    {
        return new DoubleRange(this);
    }

    @Override
    public boolean isZero()
    {
        return DoubleUtil.isZero(getDiff());
    }

    /**
     * With min 0 and max 10, factors 0.1 and 0.1 give -1 and 11. A zero-width range at 5 scales by
     * the value instead, giving 4.5 and 5.5. The ends are reordered if negative factors make them
     * cross.
     */
    @Override
    public void zoomBy(double factorA, double factorB)
    {
        double diff = getDiff();
        boolean needValuesRecalculation = isZero();

        double minD = getMin() - factorA * (needValuesRecalculation ? getMin() : diff);
        double maxD = getMax() + factorB * (needValuesRecalculation ? getMax() : diff);

        if (minD >= maxD)
        {
            double temp = minD;
            minD = maxD;
            maxD = temp;
        }

        // Corrective action if min and max are the same and zero
        if (DoubleUtil.isZero(minD - maxD) && DoubleUtil.isZero(minD))
        {
            // Without this, a zero-width range at 0 would stay at 0..0, because scaling by its own
            // value adds nothing.
            minD = -1.0;
            maxD = 1.0;
        }

        setMinMax(minD, maxD);
    }

}
