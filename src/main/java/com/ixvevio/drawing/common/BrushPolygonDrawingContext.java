/*
 * Fills the points as one polygon, casting the colour to IBrush2D, so callers must pass a brush.
 */
package com.ixvevio.drawing.common;

final class BrushPolygonDrawingContext implements IDrawingContext {
    @Override
    public void draw(IRenderContext2D renderContext, IPathColor color, float[] points, int stride, int length) {
        renderContext.fillPolygon(points, stride, length, (IBrush2D)color);
    }
}
