/*
 * Two modes, Gaps and ClosedLines, for lines that meet NaN values.
 */
package com.ixvevio.charting.visuals.renderableSeries;

/**
 * How a line treats missing (NaN) values: leaves gaps or joins across them.
 */
public enum LineDrawMode {
    Gaps, ClosedLines
}
