/*
 * Is the type under which ChartModifierBase registers itself, so behaviors can find any modifier
 * by it; it also lets a modifier be enabled or disabled.
 */
package com.ixvevio.charting.modifiers;

import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.charting.visuals.IChartModifierSurface;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.utility.touch.IReceiveMotionEvents;

/**
 * A touch interaction attached to a chart surface: it receives the surface's motion events and
 * may put views on the surface's modifier layer.
 */
public interface IChartModifierCore extends IAttachable, IReceiveMotionEvents, IThemeable {
    IChartModifierSurface getModifierSurface();

    void setIsEnabled(boolean isEnabled);
}
