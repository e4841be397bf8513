/*
 * Names three autoranging policies for an axis: Once, Always and Never.
 */
package com.ixvevio.charting.visuals.axes;

/**
 * When an axis fits its visible range to the data: once, always or never.
 */
public enum AutoRange {
    Once, Always, Never
}
