/*
 * Holds a single constant, so only automatic title placement is offered.
 */
package com.ixvevio.charting.visuals.axes;

/**
 * Where an axis title stands along the axis; Auto centres it.
 */
public enum AxisTitlePlacement {
    Auto
}
