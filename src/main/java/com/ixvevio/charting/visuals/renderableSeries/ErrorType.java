/*
 * Holds one mode, Relative, for reading error values.
 */
package com.ixvevio.charting.visuals.renderableSeries;

/**
 * How error values are read: relative to the data value.
 */
public enum ErrorType {
    Relative
}
