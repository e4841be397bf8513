/*
 * Contract for an element that reports its layout size and rectangle and accepts new bounds.
 */
package com.ixvevio.charting.layoutManagers;

import android.graphics.Rect;

public interface ILayoutable {
    int getLayoutWidth();

    int getLayoutHeight();

    Rect getLayoutRect();

    void setLayoutBounds(int left, int top, int right, int bottom);
}
