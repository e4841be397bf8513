/*
 * Declares an axis core that also exposes its date format string.
 */
package com.ixvevio.charting.visuals.axes;

public interface IDateAxis extends IAxisCore {
    String getDateFormat();
}
