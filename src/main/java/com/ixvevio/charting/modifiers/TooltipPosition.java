/*
 * Four corner placements, each pairing a vertical side with a horizontal side.
 */
package com.ixvevio.charting.modifiers;

/**
 * Where a tooltip stands relative to the point it describes.
 */
public enum TooltipPosition {
    TopLeft, TopRight, BottomLeft, BottomRight
}
