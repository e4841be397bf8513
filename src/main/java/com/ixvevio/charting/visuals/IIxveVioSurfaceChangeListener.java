/*
 * Gathers the axis, resize and renderable-series callbacks into one listener. It adds
 * notifications for surface collection changes, completed renders and surface updates.
 */
package com.ixvevio.charting.visuals;

import com.ixvevio.charting.visuals.rendering.RenderedMessage;
import com.ixvevio.core.observable.CollectionChangedEventArgs;

public interface IIxveVioSurfaceChangeListener extends IAxesChangeListener, IChartResizeListener, IRenderableSeriesChangeListener
{
	void onSurfaceCollectionChanged(CollectionChangedEventArgs args);

	void onSurfaceRendered(RenderedMessage message);

	void onChartSurfaceUpdated();
}
