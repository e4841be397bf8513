package com.ixvevio.drawing.common;

/**
 * A0 returns the context itself, so calls can be chained before a().
 */
public interface ITextDrawingContext {
    ITextDrawingContext A0(float x, float y, String text);

    void a();
}
