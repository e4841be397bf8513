/*
 * Two orientations for error bars: horizontal or vertical.
 */
package com.ixvevio.charting.visuals.renderableSeries;

/**
 * The direction error bars are drawn in.
 */
public enum ErrorDirection {
    Horizontal, Vertical
}
