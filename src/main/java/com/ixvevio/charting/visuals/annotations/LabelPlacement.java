/*
 * Lists seven label positions: Auto, Axis, three sides and two top corners.
 */
package com.ixvevio.charting.visuals.annotations;

/**
 * Where an annotation label stands relative to its line.
 */
public enum LabelPlacement {
    Auto, Axis, Top, Bottom, Right, TopLeft, TopRight
}
