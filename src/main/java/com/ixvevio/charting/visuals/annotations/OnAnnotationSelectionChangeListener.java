/*
 * A callback pair for annotation selection; each call passes the annotation whose selected state
 * changed.
 */
package com.ixvevio.charting.visuals.annotations;

/**
 * Told when the user selects an annotation or the selection leaves it.
 */
public interface OnAnnotationSelectionChangeListener {
    void onSelected(IAnnotation annotation);

    void onUnselected(IAnnotation annotation);
}
