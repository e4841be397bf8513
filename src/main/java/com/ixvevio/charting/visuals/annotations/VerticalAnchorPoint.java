/*
 * Three vertical anchor choices, top, centre and bottom, for the Y coordinate.
 */
package com.ixvevio.charting.visuals.annotations;

/**
 * The point of an annotation that its Y coordinate places.
 */
public enum VerticalAnchorPoint {
    Top, Center, Bottom
}
