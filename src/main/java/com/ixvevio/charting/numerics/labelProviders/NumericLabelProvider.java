/*
 * Numeric counterpart of the date label provider. The default constructor plugs in a
 * NumericLabelFormatter, which swaps its inner formatter to match the axis scientific notation.
 */
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.visuals.axes.INumericAxis;

/**
 * Represents a label provider for a {@link com.ixvevio.charting.visuals.axes.INumericAxis}
 *
 */
public class NumericLabelProvider extends FormatterLabelProviderBase<INumericAxis> {

    public NumericLabelProvider() {
        this(new NumericLabelFormatter());
    }

    public NumericLabelProvider(ILabelFormatter formatter) {
        super(INumericAxis.class, formatter);
    }
}
