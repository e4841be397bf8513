/*
 * Chooses the concrete formatter for a scientific notation mode. Normalized and E both get
 * superscripted exponents, with Normalized writing the mark as x10, and any other mode gets plain
 * decimal formatting.
 */
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.visuals.axes.INumericAxis;
import com.ixvevio.charting.visuals.axes.ScientificNotation;

public class NumericLabelFormatter extends NumericLabelFormatterBase<INumericAxis> {
    @Override
    protected ILabelFormatter createFormatter(ScientificNotation notation) {
        switch (notation){
            case Normalized: return new ScientificNumericLabelFormatter(true);
            case E: return new ScientificNumericLabelFormatter(false);
            default: return new SimpleNumericLabelFormatter();
        }
    }
}
