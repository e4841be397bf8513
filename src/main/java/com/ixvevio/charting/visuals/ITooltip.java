/*
 * A themeable view that can put itself into, and take itself out of, a view container.
 */
package com.ixvevio.charting.visuals;

import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.core.framework.IView;
import com.ixvevio.core.framework.IViewContainer;

/**
 * A tooltip view that takes its colours from the chart theme.
 */
public interface ITooltip extends IView, IThemeable {
    void placeInto(IViewContainer container);

    void removeFrom(IViewContainer container);
}
