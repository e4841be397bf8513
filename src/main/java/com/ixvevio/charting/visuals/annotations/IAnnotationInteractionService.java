/*
 * Reports whether a user interaction with annotations is currently under way.
 */
package com.ixvevio.charting.visuals.annotations;

public interface IAnnotationInteractionService {
    boolean isInteracting();
}
