/*
 * Contract for elements that can relate their bounds and points to another IHitTestable and can
 * expose their Android View.
 */
package com.ixvevio.core.framework;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

public interface IHitTestable {

    boolean getBoundsRelativeTo(RectF outBounds, IHitTestable target);

    boolean translatePoint(PointF inOutPoint, IHitTestable target);

    View getView();
}
