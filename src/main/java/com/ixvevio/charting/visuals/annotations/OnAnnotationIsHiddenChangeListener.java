/*
 * Declares no methods; it only gives listeners for an annotation's hidden state a common type to
 * implement.
 */
package com.ixvevio.charting.visuals.annotations;

public interface OnAnnotationIsHiddenChangeListener {
}
