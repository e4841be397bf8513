/*
 * Callbacks for axis events: a general invalidation, a reset of the whole axis collection, and
 * separate change notifications for the X and Y axis collections.
 */
package com.ixvevio.charting.visuals;

import com.ixvevio.core.observable.CollectionChangedEventArgs;

public interface IAxesChangeListener
{
	void onAxesInvalidated();

	void onAxisCollectionReset();

	void onXAxesChanged(CollectionChangedEventArgs args);

	void onYAxesChanged(CollectionChangedEventArgs args);
}
