/*
 * One shared instance of each drawing context; the pen-based ones cast their colour to IPen2D and
 * the brush-based ones to IBrush2D.
 */
package com.ixvevio.drawing.common;

public abstract class DrawingContextFactory {
    public static final IDrawingContext penPoints = new PenPointsDrawingContext();
    public static final IDrawingContext penPolyline = new PenPolylineDrawingContext();
    public static final IDrawingContext brushTriangles = new BrushTrianglesDrawingContext();
    public static final IDrawingContext brushPolygon = new BrushPolygonDrawingContext();
    public static final IDrawingContext penLines = new PenLinesDrawingContext();
}
