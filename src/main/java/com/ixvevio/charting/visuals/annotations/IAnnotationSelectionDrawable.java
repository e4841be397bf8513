/*
 * Draws the highlight of a selected annotation along a path supplied by the caller.
 */
package com.ixvevio.charting.visuals.annotations;

import android.graphics.Canvas;
import android.graphics.Path;

public interface IAnnotationSelectionDrawable {
    void drawSelection(Canvas canvas, Path selectionPath);
}
