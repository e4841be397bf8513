/*
 * Holds a float-valued range that does its zoom arithmetic in float precision and treats the width
 * as zero through DoubleUtil.isZero on its float value.
 */
package com.ixvevio.data.model;

import com.ixvevio.core.utility.DoubleUtil;
import com.ixvevio.data.numerics.math.GenericMathFactory;

public class FloatRange extends NumericRange<Float>
{
    public FloatRange()
    {
        this(0f, 0f);
    }

    public FloatRange(Float minimum, Float maximum)
    {
        super(minimum, maximum, GenericMathFactory.floatMath);
    }

    public FloatRange(FloatRange parentRange)
    {
        super(parentRange, GenericMathFactory.floatMath);
    }

    @Override
    public IRange clone()
    {
        return new FloatRange(this);
    }

    @Override
    public boolean isZero()
    {
        return DoubleUtil.isZero(getDiff().floatValue());
    }

    @Override
    public void zoomBy(double factorA, double factorB)
    {
        float diff = (float) getDiff();
        boolean needValuesRecalculation = isZero();
        // A zero-width range scales each end by its own value. Otherwise both ends move by factor
        // times width, so min 2, max 4 and factors 0.5 give 1 and 5.
        float minD = (float) getMin() - (needValuesRecalculation ? getMin() : diff) * (float) factorA;
        float maxD = (float) getMax() + (needValuesRecalculation ? getMax() : diff) * (float) factorB;
        setMinMax(minD, maxD);
    }
}
