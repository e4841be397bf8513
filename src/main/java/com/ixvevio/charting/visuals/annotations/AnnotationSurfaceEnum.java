/*
 * Chooses between the two chart layers and the X or Y axis.
 */
package com.ixvevio.charting.visuals.annotations;

/**
 * The layer an annotation is placed on.
 */
public enum AnnotationSurfaceEnum {
    AboveChart, BelowChart, XAxis, YAxis
}
