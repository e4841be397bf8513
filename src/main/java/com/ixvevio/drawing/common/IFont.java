package com.ixvevio.drawing.common;

import android.graphics.Rect;

import com.ixvevio.core.framework.IDisposable;

/**
 * Disposable font; a0 fills the given Rect for the given text.
 */
public interface IFont extends IDisposable {
    void a0(String text, Rect rect);
}
