/*
 * Converts double values to label and cursor text; updateFormat reloads patterns from an axis.
 */
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.visuals.axes.IAxisCore;

public interface ILabelFormatter<T extends IAxisCore> {
    CharSequence formatLabel(double value);
    CharSequence formatCursorLabel(double value);
    void updateFormat(T axis);
}
