/*
 * The two-dimensional Cartesian system is the only one defined.
 */
package com.ixvevio.charting.strategyManager;

/**
 * The coordinate system of a chart surface.
 */
public enum CoordinateSystem {
    Cartesian2D
}
