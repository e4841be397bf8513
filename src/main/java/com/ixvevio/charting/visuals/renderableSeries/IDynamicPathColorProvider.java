/*
 * Disposable source of a path color for each data point index.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.core.framework.IDisposable;
import com.ixvevio.drawing.common.IPathColor;

public interface IDynamicPathColorProvider extends IDisposable
{
	IPathColor getPathColor(int index);
}
