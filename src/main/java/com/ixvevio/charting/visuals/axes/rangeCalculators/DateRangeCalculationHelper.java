/*
 * Range calculation helper for Date axes that gives the 2D base new DateRange objects for the
 * visible and calculated ranges, plus the Date math used for conversions.
 */
package com.ixvevio.charting.visuals.axes.rangeCalculators;

import com.ixvevio.data.model.DateRange;
import com.ixvevio.data.numerics.math.GenericMathFactory;

import java.util.Date;

/**
 * {@link IRangeCalculationHelper} for axes with {@link Date} values
 */
public class DateRangeCalculationHelper extends RangeCalculationHelper2DBase<Date> {
    public DateRangeCalculationHelper() {
        super(new DateRange(), new DateRange(), GenericMathFactory.dateMath);
    }
}
