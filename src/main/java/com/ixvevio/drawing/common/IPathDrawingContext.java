/*
 * Builds a path by chaining: first beginPath, then moveTo on each result, and endPath to finish.
 */
package com.ixvevio.drawing.common;

public interface IPathDrawingContext {
    IPathDrawingContext beginPath(IPathColor pathColor, float lineWidth, float pixelScaleFactor);
    IPathDrawingContext moveTo(float x, float y);
    void endPath();
}
