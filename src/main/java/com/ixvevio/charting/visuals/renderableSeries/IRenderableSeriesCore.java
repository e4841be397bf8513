/*
 * Minimal series contract shared by axis-bound and pie series. It adds change-listener
 * registration and dirty, visible, selected and ready queries to property holding, attachment and
 * context access.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.utility.propertyHelpers.IPropertyHolder;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.framework.IContextProvider;

public interface IRenderableSeriesCore extends IPropertyHolder, IAttachable, IContextProvider
{
    /**
     * Listeners are called with the series that changed, through RenderableSeriesChangeListener.
     */
    void addChangeListener(RenderableSeriesChangeListener listener);

    void removeChangeListener(RenderableSeriesChangeListener listener);

    boolean isDirty();

    boolean isVisible();

    boolean isSelected();

    boolean isReady();
}
