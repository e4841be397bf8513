/*
 * Formats numbers through two DecimalFormat holders whose patterns come from the axis on
 * updateFormat. Until then, both use the default DecimalFormat pattern for the default locale.
 */
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.visuals.axes.IAxisCore;
import com.ixvevio.core.utility.StringUtil;

public class SimpleNumericLabelFormatter<T extends IAxisCore> implements ILabelFormatter<T> {
    private final SyncDecimalFormat cursorFormat;
    private final SyncDecimalFormat labelFormat;

    public SimpleNumericLabelFormatter(){
        cursorFormat = new SyncDecimalFormat();
        labelFormat = new SyncDecimalFormat();
    }

    @Override
    public CharSequence formatLabel(double value) {
        return labelFormat.format(value);
    }

    @Override
    public CharSequence formatCursorLabel(double value) {
        return cursorFormat.format(value);
    }

    @Override
    public void updateFormat(IAxisCore axis) {
        final String textFormat = axis.getName();
        final String cursorLabelFormat = axis.getTitleFormat();

        // A null or empty axis pattern falls back to 0.###, which gives up to three decimals with
        // trailing zeros dropped: 2.5 prints as 2.5 and 1.23456 as 1.235.
        final String actualFormat = StringUtil.isNullOrEmpty(textFormat) ? "0.###" : textFormat;
        // A null or empty title format reuses the pattern chosen on the line above.
        final String actualCursorFormat = StringUtil.isNullOrEmpty(cursorLabelFormat) ? actualFormat : cursorLabelFormat;
        
        cursorFormat.setPattern(actualFormat);
        labelFormat.setPattern(actualCursorFormat);
    }
}
