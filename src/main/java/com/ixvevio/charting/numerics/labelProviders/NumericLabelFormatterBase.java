/*
 * Wraps a replaceable formatter chosen by notation and forwards every format call to it.
 * updateFormat rebuilds the inner formatter only when the axis notation differs from the last one
 * seen, then lets it reload its patterns.
 */
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.visuals.axes.INumericAxis;
import com.ixvevio.charting.visuals.axes.ScientificNotation;

public abstract class NumericLabelFormatterBase<T extends INumericAxis> implements ILabelFormatter<T> {

    private ILabelFormatter formatter;
    private ScientificNotation notation;

    /**
     * Starts with notation None, so the first updateFormat replaces the formatter only when the
     * axis uses another mode.
     */
    protected NumericLabelFormatterBase(){
        notation = ScientificNotation.None;
        formatter = createFormatter(notation);
    }

    protected abstract ILabelFormatter createFormatter(ScientificNotation notation);

    @Override
    public CharSequence formatLabel(double value) {
        return formatter.formatLabel(value);
    }

    @Override
    public CharSequence formatCursorLabel(double value) {
        return formatter.formatCursorLabel(value);
    }

    @Override
    public void updateFormat(INumericAxis axis) {
        final ScientificNotation curNotation = axis.getScientificNotation();

        if (notation != curNotation){
            formatter = createFormatter(curNotation);
            notation = curNotation;
        }

        // Runs even without a notation change, so pattern edits on the axis still take effect.
        formatter.updateFormat(axis);
    }
}
