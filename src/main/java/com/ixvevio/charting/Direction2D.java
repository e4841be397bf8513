/*
 * Enum for X only, Y only, or both axes at once.
 */
package com.ixvevio.charting;

/**
 * The directions a chart element can be moved or zoomed in.
 */
public enum Direction2D {
    XDirection, YDirection, XyDirection
}
