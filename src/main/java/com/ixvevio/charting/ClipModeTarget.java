/*
 * Enum of the three ranges a clip can be measured against.
 */
package com.ixvevio.charting;

/**
 * What a visible range is clipped to: the data range, the maximum range or the visible range limit.
 */
public enum ClipModeTarget {
    MaximumRange, DataRange, VisibleRangeLimit
}
