/*
 * Holds the annotation that a placement strategy works on, for subclasses that implement
 * IAnnotationPlacementStrategy.
 */
package com.ixvevio.charting.visuals.annotations;

public abstract class AnnotationPlacementStrategyBase<T extends AnnotationBase> implements IAnnotationPlacementStrategy
{
    /**
     * Stored as AnnotationBase, so subclasses cast it to their own annotation type before use.
     */
    protected final AnnotationBase annotation;

    protected AnnotationPlacementStrategyBase(final AnnotationBase annotation)
    {
        this.annotation = annotation;
    }
}
