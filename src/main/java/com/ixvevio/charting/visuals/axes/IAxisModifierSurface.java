package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.visuals.annotations.IAnnotationSurface;

/**
 * Annotation surface that belongs to one axis; attachAxis binds it to that axis.
 */
public interface IAxisModifierSurface extends IAnnotationSurface {
    void attachAxis(IAxis axis);
}
