/*
 * Path colour used for strokes, which adds the stroke width.
 */
package com.ixvevio.drawing.common;

public interface IPen2D extends IPathColor {
    float getStrokeWidth();
}
