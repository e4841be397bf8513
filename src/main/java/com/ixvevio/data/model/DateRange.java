/*
 * Represents a span of java.util.Date values on top of RangeBase. Comparison and subtraction go
 * through the shared date math, and each end is reported as epoch milliseconds for numeric
 * callers. Zooming works by shifting those millisecond values.
 */
package com.ixvevio.data.model;

import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.DateUtil;
import com.ixvevio.data.numerics.math.GenericMathFactory;

import java.util.Date;

public class DateRange extends RangeBase<Date>
{
    public DateRange()
    {
        this(DateUtil.maxDate, DateUtil.maxDate);
    }

    public DateRange(Date minimum, Date maximum)
    {
        super(minimum, maximum, GenericMathFactory.dateMath);
    }

    public DateRange(RangeBase parentRange)
    {
        super(parentRange, GenericMathFactory.dateMath);
    }

    @Override
    public double getMaxValue()
    {
        return getMax().getTime();
    }

    @Override
    public double getMinValue()
    {
        return getMin().getTime();
    }

    @Override
    public IRange clone()
    {
        return new DateRange(this);
    }

    /**
     * Works in milliseconds. With min 1000 and max 2000, and the date math giving a difference of
     * 1000, factors 0.1 and 0.1 give 900 and 2100. For a zero-width range at 5000, each end
     * instead moves by a share of its own value, so 0.1 gives 4500 and 5500.
     */
    @Override
    public void zoomBy(double factorA, double factorB)
    {
        if (!ComparableUtil.isValidDate(getMin()) || !ComparableUtil.isValidDate(getMax()))
        {
            return;
        }

        double minD = getMin().getTime();
        double maxD = getMax().getTime();

        double diff = getDiff().getTime();
        boolean needValuesRecalculation = isZero();

        double multA = needValuesRecalculation ? minD : diff;
        double multB = needValuesRecalculation ? maxD : diff;
        minD -= factorA * multA;
        maxD += factorB * multB;

        // Results above this limit or before the epoch leave the range unchanged.
        if ((long) maxD > 315555177599999L || (long) minD < 0L)
        {
            return;
        }

        long minDate = (long) minD;
        long maxDate = (long) maxD;

        if (minDate > maxDate)
        {
            long tmpDat = minDate;
            minDate = maxDate;
            maxDate = tmpDat;
        }

        setMinMax(new Date(minDate), new Date(maxDate));
    }
}
