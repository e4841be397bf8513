/*
 * Axis over Date values. Values pass through ComparableUtil as doubles, ranges are DateRange, and
 * the value type is Long. The protected constructor installs date tick, label and
 * range-calculation helpers and the default formats. The public constructor starts with a range of
 * one day either side of the current time.
 */
package com.ixvevio.charting.visuals.axes;

import android.content.Context;

import com.ixvevio.charting.numerics.labelProviders.DateLabelProvider;
import com.ixvevio.charting.numerics.tickProviders.DateTickProvider;
import com.ixvevio.charting.visuals.axes.rangeCalculators.DateRangeCalculationHelper;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.DateIntervalUtil;
import com.ixvevio.data.model.DateRange;
import com.ixvevio.data.model.IRange;

import java.util.Date;

public class DateAxis extends AxisBase<Date> implements IDateAxis {
    protected final SmartProperty<String> timeFormat = new SmartProperty<String>(invalidateElementCallback);

    public DateAxis(final Context context) {
        this(createDefaultRange(), new AxisModifierSurface(context));
    }

    private static DateRange createDefaultRange() {
        final Date startDefaultDate = new Date();
        // Evaluated on each construction, so an axis created at time t ms starts at t minus one
        // day and ends at t plus one day.
        final Date minDefaultDate = new Date(startDefaultDate.getTime() - DateIntervalUtil.fromDays(1));
        final Date maxDefaultDate = new Date(startDefaultDate.getTime() + DateIntervalUtil.fromDays(1));

        return new DateRange(minDefaultDate, maxDefaultDate);
    }

    @Override
    protected boolean satisfiesZoomConstraints(final IRange range) {
        final Comparable minimalZoomConstraint = this.getMinimalZoomConstraint();
        final Comparable maximalZoomConstraint = this.getMaximalZoomConstraint();
        return (minimalZoomConstraint == null || toDouble(((Date) range.getDiff()).getTime()) >= toDouble(minimalZoomConstraint)) &&
                (maximalZoomConstraint == null || toDouble(((Date) range.getDiff()).getTime()) <= toDouble(maximalZoomConstraint));
    }

    @Override
    public String getDateFormat() {
        return timeFormat.getValue();
    }

    public void setTimeFormat(final String timeFormat) {
        this.timeFormat.setValue(timeFormat);
    }

    @Override
    protected final double toDouble(final Comparable value) {
        return ComparableUtil.toDouble(value);
    }

    @Override
    protected final Comparable toComparable(final double value) {
        return ComparableUtil.fromDouble(value);
    }

    @Override
    protected Class getRangeType() {
        return DateRange.class;
    }

    @Override
    protected Class getValueType() {
        return Long.class;
    }

    protected DateAxis(final IRange defaultRange, final IAxisModifierSurface surface) {
        super(defaultRange, surface);

        // Defaults are written with setValueIfUpdatable: the axis label pattern, the time pattern
        // and five minor ticks.
        axisLabel.setValueIfUpdatable("dd MMM yyyy");
        timeFormat.setValueIfUpdatable("HH:mm:ss");
        minorTickCount.setValueIfUpdatable(5);
        setTickProvider(new DateTickProvider());
        setLabelProvider(new DateLabelProvider());
        setRangeCalculationHelper(new DateRangeCalculationHelper());
    }
}
