/*
 * Core contract for a tooltip that can be attached, detached and cleared, with setters for its
 * background, stroke and text colors.
 */
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import com.ixvevio.charting.visuals.ITooltip;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.framework.ICleanable;

public interface ISeriesTooltipCore extends ITooltip, IAttachable, ICleanable
{
    void setTooltipBackgroundColor(int backgroundColor);
    void setTooltipStroke(int strokeColor);
    void setTooltipTextColor(int textColor);
}
