/*
 * Three horizontal anchor choices, ordered left, centre and right, for placing an annotation.
 */
package com.ixvevio.charting.visuals.annotations;

/**
 * The point of an annotation that its X coordinate places.
 */
public enum HorizontalAnchorPoint {
    Left, Center, Right
}
