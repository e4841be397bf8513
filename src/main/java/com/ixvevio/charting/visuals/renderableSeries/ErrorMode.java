/*
 * Three choices for which side of a value gets error bars.
 */
package com.ixvevio.charting.visuals.renderableSeries;

/**
 * Which error bars are drawn: above, below or both.
 */
public enum ErrorMode {
    Both, High, Low
}
