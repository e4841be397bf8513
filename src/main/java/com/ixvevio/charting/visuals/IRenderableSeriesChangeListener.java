/*
 * Callbacks for renderable series: changes to the collection itself, changes to items inside it,
 * and a refresh that carries no arguments.
 */
package com.ixvevio.charting.visuals;

import com.ixvevio.core.observable.CollectionChangedEventArgs;

public interface IRenderableSeriesChangeListener
{
	void onRenderableSeriesCollectionChanged(CollectionChangedEventArgs args);

	void onRenderableSeriesItemsChanged(CollectionChangedEventArgs args);

	void onRenderableSeriesRefreshed();
}
