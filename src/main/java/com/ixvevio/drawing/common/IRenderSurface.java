/*
 * A view that can be invalidated, shows finished bitmaps and takes a renderer; isValid tells
 * callers whether the surface can be used.
 */
package com.ixvevio.drawing.common;

import android.graphics.Bitmap;

import com.ixvevio.core.framework.IInvalidatableElement;
import com.ixvevio.core.framework.IView;

public interface IRenderSurface extends IInvalidatableElement, IView {

    void presentBitmap(Bitmap bitmap);

    void setRenderer(IRenderSurfaceRenderer renderer);

    boolean isValid();
}
