/*
 * Gives a drawable bitmap's width and height and lets it be disposed.
 */
package com.ixvevio.drawing.common;

import com.ixvevio.core.framework.IDisposable;

/**
 * A bitmap the render context can draw.
 */
public interface ITexture2D extends IDisposable {
    int getWidth();

    int getHeight();
}
