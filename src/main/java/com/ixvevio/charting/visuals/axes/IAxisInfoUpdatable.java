/*
 * Cleanable element that is updated from an axis value and reports its axis.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.core.framework.ICleanable;

public interface IAxisInfoUpdatable extends ICleanable {
    void updateValue(final Comparable xValue);

    IAxis getAxis();
}
