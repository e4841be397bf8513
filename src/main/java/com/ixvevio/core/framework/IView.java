/*
 * Mirrors same-named android.view.View methods for size, layout and redraw; getView returns the
 * View itself for any call outside this set.
 */
package com.ixvevio.core.framework;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The members of an Android view that the chart uses on its parts.
 */
public interface IView {
    View getView();

    Context getContext();

    int getWidth();

    int getHeight();

    void invalidate();

    void postInvalidate();

    void requestLayout();

    void layout(int left, int top, int right, int bottom);

    void setLayoutParams(ViewGroup.LayoutParams params);
}
