package com.ixvevio.drawing.common;

import android.graphics.Rect;

import com.ixvevio.core.framework.IDisposable;

/**
 * Disposable font; getTextBounds fills the given Rect for the given text.
 */
public interface IFont extends IDisposable {
    void getTextBounds(String text, Rect rect);
}
