/*
 * Common contract that both the chart surface and the pie chart surface interfaces extend. It
 * covers theming, property holding, context access, hit testing, the view and motion-event
 * publishing, and adds the modifier surface and the current theme id.
 */
package com.ixvevio.charting.visuals;

import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.charting.utility.propertyHelpers.IPropertyHolder;
import com.ixvevio.core.framework.IContextProvider;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.framework.IView;
import com.ixvevio.core.utility.touch.IPublishMotionEvents;

public interface IIxveVioSurfaceBase extends IThemeable, IPropertyHolder, IContextProvider, IHitTestable, IView, IPublishMotionEvents
{
	IChartModifierSurface getModifierSurface();

	int getTheme();
}
