/*
 * Listener with a single no-argument callback, onLayoutChanged.
 */
package com.ixvevio.charting.visuals.axes;

public interface IAxisLayoutChangeListener {
    void onLayoutChanged();
}
