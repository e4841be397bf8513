/*
 * Range calculation helper for Double axes that gives the 2D base new DoubleRange objects for the
 * visible and calculated ranges, plus the double math used for conversions.
 */
package com.ixvevio.charting.visuals.axes.rangeCalculators;

import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.data.numerics.math.GenericMathFactory;

/**
 * {@link IRangeCalculationHelper} for axes with {@link Double} values
 */
public class NumericRangeCalculationHelper extends RangeCalculationHelper2DBase<Double> {
    public NumericRangeCalculationHelper() {
        super(new DoubleRange(), new DoubleRange(), GenericMathFactory.doubleMath);
    }
}
