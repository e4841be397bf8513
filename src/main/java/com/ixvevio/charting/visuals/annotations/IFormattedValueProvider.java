/*
 * Turns axis information into the text that is displayed for a value.
 */
package com.ixvevio.charting.visuals.annotations;

import com.ixvevio.charting.visuals.axes.AxisInfo;

public interface IFormattedValueProvider {
    CharSequence formatValue(AxisInfo info);
}
