/*
 * Pie surface contract that adds view-container support to the base surface and narrows
 * getRenderableSeries to a pie-specific collection.
 */
package com.ixvevio.charting.visuals;

import com.ixvevio.charting.model.PieRenderableSeriesCollection;
import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.core.framework.IViewContainer;
import com.ixvevio.core.utility.touch.IPublishMotionEvents;

public interface ISciPieChartSurface extends IThemeable, IIxveVioSurfaceBase, IViewContainer, IPublishMotionEvents
{
	PieRenderableSeriesCollection getRenderableSeries();

}
