/*
 * Declares a hit-testable annotation surface that takes an axis through attachAxis and has its
 * visibility set as an int.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.visuals.annotations.IAnnotationSurface;
import com.ixvevio.core.framework.IHitTestable;

public interface IAxisModifierSurface extends IAnnotationSurface, IHitTestable {
    void attachAxis(IAxis axis);
    void setVisibility(int visibility);
}
