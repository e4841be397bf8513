/*
 * Formats date tick and cursor labels from double values, which ComparableUtil.doubleToDate
 * converts to Date. It uses two pattern holders that updateFormat reconfigures from the axis. Both
 * holders start with a day-month-year pattern. updateFormat picks a pattern by how wide the axis
 * default range is and falls back to built-in patterns when the axis supplies none. Each
 * SyncDateFormat locks its own SimpleDateFormat, so formatting and pattern changes on one holder
 * do not interleave.
 */
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.visuals.axes.IDateAxis;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.DateIntervalUtil;
import com.ixvevio.core.utility.StringUtil;
import com.ixvevio.data.model.IRange;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateLabelFormatter implements ILabelFormatter<IDateAxis> {

    /**
     * One day, as given by DateIntervalUtil, in the units of the range values. A range exactly one
     * day wide counts as short.
     */
    private final static double DAY_THRESHOLD = DateIntervalUtil.fromDays(1.0);
    private final SyncDateFormat cursorFormatter;
    private final SyncDateFormat labelFormatter;

    public DateLabelFormatter(){
        this(new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()), new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()));
    }

    /**
     * Each given format is wrapped, not copied, so later changes the caller makes to these objects
     * also affect the labels.
     */
    public DateLabelFormatter(SimpleDateFormat cursorFormat, SimpleDateFormat labelFormat) {
        this.cursorFormatter = new SyncDateFormat(cursorFormat);
        this.labelFormatter = new SyncDateFormat(labelFormat);
    }

    @Override
    public CharSequence formatLabel(double value) {
        return labelFormatter.format(ComparableUtil.doubleToDate(value));
    }

    @Override
    public CharSequence formatCursorLabel(double value) {
        return cursorFormatter.format(ComparableUtil.doubleToDate(value));
    }

    @Override
    public void updateFormat(IDateAxis axis) {
        final IRange range = axis.getDefaultRange();

        final double minValue = range.getMinValue();

        String format;

        // ranges longer than a day use the date format, shorter ones the time-of-day format
        if (range.getMaxValue() - minValue > DAY_THRESHOLD) {
            format = axis.getName();

            // Null and empty strings both trigger the built-in fallback pattern.
            if (StringUtil.isNullOrEmpty(format)) {
                format = "dd MMM yyyy";
            }
        } else {
            format = axis.getDateFormat();

            if (StringUtil.isNullOrEmpty(format)) {
                format = "HH:mm:ss";
            }
        }

        final String cursorFormat = axis.getTitleFormat();

        // Falls back to the pattern chosen above when the axis title format is null or empty.
        final String actualCursorFormat = StringUtil.isNullOrEmpty(cursorFormat) ? format : cursorFormat;

        cursorFormatter.setPattern(format);
        labelFormatter.setPattern(actualCursorFormat);
    }
}
