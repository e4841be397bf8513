/*
 * Fluent builders for date and numeric axes on top of the shared axis builder base, which keeps
 * the axis as an AxisBase and returns the builder for chaining. Each builder creates its axis in
 * its constructor with the given context.
 */
package com.ixvevio.extensions.builders;

import android.content.Context;

import com.ixvevio.charting.visuals.axes.DateAxis;
import com.ixvevio.charting.visuals.axes.NumericAxis;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.extensions.builders.base.AxisCoreBuilder;

/**
 * Builders for the axis types.
 */
public final class AxisBuilder {

    private AxisBuilder() {
    }

    public static class DateAxisBuilder extends AxisCoreBuilder<DateAxisBuilder> {
        private final DateAxis dateAxis;

        DateAxisBuilder(Context context) {
            this(new DateAxis(context));
        }

        /**
         * Takes the one DateAxis so the base and the typed field hold the same object; the base
         * sees only AxisBase, so date-only setters need this field.
         */
        private DateAxisBuilder(DateAxis dateAxis) {
            super(dateAxis);
            this.dateAxis = dateAxis;
        }

        /**
         * The format used for labels of ranges shorter than a day.
         */
        public DateAxisBuilder withSubDayTextFormatting(String textFormatting) {
            dateAxis.setTimeFormat(textFormatting);
            return this;
        }
    }

    public static class NumericAxisBuilder extends AxisCoreBuilder<NumericAxisBuilder> {

        NumericAxisBuilder(Context context) {
            super(new NumericAxis(context));
        }

        public NumericAxisBuilder withVisibleRange(double min, double max) {
            axis.setVisibleRange(new DoubleRange(min, max));
            return this;
        }
    }
}
