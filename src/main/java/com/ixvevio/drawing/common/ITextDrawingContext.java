package com.ixvevio.drawing.common;

/**
 * drawText returns the context itself, so calls can be chained before end().
 */
public interface ITextDrawingContext {
    ITextDrawingContext drawText(float x, float y, String text);

    void end();
}
