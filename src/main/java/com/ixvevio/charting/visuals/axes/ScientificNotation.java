/*
 * Three formatting modes for axis numbers, with None as the plain form.
 */
package com.ixvevio.charting.visuals.axes;

/**
 * How an axis writes numbers: plainly, normalized (1.5x10^3) or with E (1.5E3).
 */
public enum ScientificNotation {
    None, Normalized, E
}
