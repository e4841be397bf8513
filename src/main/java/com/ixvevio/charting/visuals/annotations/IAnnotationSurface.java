/*
 * Combines ILayoutable and IViewContainer, so an annotation layer is placed by the layout manager
 * and holds views, while labels come and go through their own pair of methods.
 */
package com.ixvevio.charting.visuals.annotations;

import com.ixvevio.charting.layoutManagers.ILayoutable;
import com.ixvevio.core.framework.IViewContainer;

/**
 * A layer above or below the series area that holds annotation views and their labels.
 */
public interface IAnnotationSurface extends ILayoutable, IViewContainer {
    void addLabel(AnnotationLabel label);

    void removeLabel(AnnotationLabel label);
}
