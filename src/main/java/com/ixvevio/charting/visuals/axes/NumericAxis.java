/*
 * Implements an axis over Double values that converts Comparable values to double by Number
 * unboxing and converts doubles back by boxing, and it reports DoubleRange as its range type. It
 * also holds a scientific notation setting that starts at None. The public Context constructor
 * builds an AxisModifierSurface, and the chain ends in the two-argument constructor. That
 * constructor sets the label and title format strings and five minor ticks, then installs the
 * numeric tick, label and range calculation providers.
 */
package com.ixvevio.charting.visuals.axes;

import android.content.Context;

import com.ixvevio.charting.numerics.labelProviders.NumericLabelProvider;
import com.ixvevio.charting.numerics.tickProviders.NumericTickProvider;
import com.ixvevio.charting.visuals.axes.rangeCalculators.NumericRangeCalculationHelper;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.data.model.IRange;

/**
 * Represents an axis with {@link Double} values.
 */
public class NumericAxis extends AxisBase<Double> implements INumericAxis {
    protected final SmartProperty scientificNotation = new SmartProperty<>(invalidateElementCallback, ScientificNotation.None);

    @Override
    public final ScientificNotation getScientificNotation() {
        return (ScientificNotation) scientificNotation.getValue();
    }

    @Override
    protected final double toDouble(Comparable convertibleValue) {
        // Any Number is accepted, so an Integer 3 becomes 3.0; a value that is not a Number throws
        // ClassCastException.
        return ((Number) convertibleValue).doubleValue();
    }

    @Override
    protected final Comparable toComparable(double doubleValue) {
        return doubleValue;
    }

    @Override
    protected Class getRangeType() {
        return DoubleRange.class;
    }

    public NumericAxis(Context context) {
        this(new AxisModifierSurface(context));
    }

    protected NumericAxis(IAxisModifierSurface axisModifierSurface) {
        // With no range given, the axis starts from a default range of 0 to 10.
        this(new DoubleRange(0d, 10d), axisModifierSurface);
    }

    protected NumericAxis(IRange defaultRange, IAxisModifierSurface axisModifierSurface) {
        super(defaultRange, axisModifierSurface);

        axisLabel.setValue("0.###");
        titleFormat.setValue("0.##");

        minorTickCount.setValue(5);

        setTickProvider(new NumericTickProvider());
        setLabelProvider(new NumericLabelProvider());
        setRangeCalculationHelper(new NumericRangeCalculationHelper());
    }
}
