/*
 * Empty abstract base for pie series info, typed by its pie series and cleanable through
 * ICleanable.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;
import com.ixvevio.core.framework.ICleanable;

public abstract class PieSeriesInfo<T extends IPieRenderableSeries> implements ICleanable
{
}
