/*
 * Lists five alignments for an axis: four fixed sides plus Auto.
 */
package com.ixvevio.charting.visuals.axes;

/**
 * The side of the chart an axis stands on; Auto takes the default side for X or Y.
 */
public enum AxisAlignment {
    Auto, Left, Right, Top, Bottom
}
