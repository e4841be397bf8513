/*
 * Draws a run of points with one colour, in one fixed primitive form.
 */
package com.ixvevio.drawing.common;

public interface IDrawingContext {
    void draw(IRenderContext2D renderContext, IPathColor color, float[] points, int offset, int length);
}
