/*
 * A plain enum with no fields, so a mode carries nothing beyond its name and ordinal.
 */
package com.ixvevio.charting.visuals.annotations;

/**
 * How the coordinates of an annotation are read: as data values, or as fractions of the chart's width and/or height.
 */
public enum AnnotationCoordinateMode {
    Absolute, Relative, RelativeX, RelativeY
}
