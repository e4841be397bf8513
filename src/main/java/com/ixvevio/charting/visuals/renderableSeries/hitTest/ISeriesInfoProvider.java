/*
 * Attachable contract that returns a series tooltip suited to the class of the requesting
 * modifier.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;
import com.ixvevio.core.framework.IAttachable;

public interface ISeriesInfoProvider extends IAttachable
{
    ISeriesTooltip getSeriesTooltip(Class<?> modifierType);
}
