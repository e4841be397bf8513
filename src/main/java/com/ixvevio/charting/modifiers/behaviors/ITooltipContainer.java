/*
 * A view container for tooltips that also takes themes and reports the background colour it uses.
 */
package com.ixvevio.charting.modifiers.behaviors;

import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.core.framework.IViewContainer;

/**
 * The view that holds a modifier's series tooltips, shown next to the touch point.
 */
public interface ITooltipContainer extends IViewContainer, IThemeable {
    int getTooltipContainerBackgroundColor();
}
