/*
 * Holds a single constant, so only automatic title orientation is offered.
 */
package com.ixvevio.charting.visuals.axes;

/**
 * The direction of an axis title; Auto follows the axis.
 */
public enum AxisTitleOrientation {
    Auto
}
