/*
 * Disposable colour source, such as a pen or brush, that exposes its colour as an int.
 */
package com.ixvevio.drawing.common;

import com.ixvevio.core.framework.IDisposable;

public interface IPathColor extends IDisposable {
    int getColor();
}
