package com.ixvevio.charting.model;

import com.ixvevio.charting.visuals.annotations.IAnnotation;
import com.ixvevio.core.observable.ObservableCollection;

/**
 * The annotations shown on a surface.
 */
public class AnnotationCollection extends ObservableCollection<IAnnotation> {
}
