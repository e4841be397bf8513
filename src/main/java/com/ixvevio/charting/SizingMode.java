package com.ixvevio.charting;

/**
 * How the size of a pie chart is given.
 */
public enum SizingMode {
}
