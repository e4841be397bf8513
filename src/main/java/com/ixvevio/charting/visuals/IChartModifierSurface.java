package com.ixvevio.charting.visuals;

import com.ixvevio.charting.layoutManagers.ILayoutable;
import com.ixvevio.core.framework.IViewContainer;

/**
 * The layer above the series area where chart modifiers put their views (tooltips, cursors).
 */
public interface IChartModifierSurface extends ILayoutable, IViewContainer {
}
