/*
 * The declared order gives ordinals 0 for MinMax, 1 for Min and 2 for Max.
 */
package com.ixvevio.data.model;

/**
 * Which bounds of a range are clipped: both, only the lower or only the upper one.
 */
public enum RangeClipMode {
    MinMax, Min, Max
}
