/*
 * Callbacks a chart part receives when a data collection or an axis index changes.
 */
package com.ixvevio.charting.visuals.changeListener;

import com.ixvevio.core.observable.CollectionChangedEventArgs;

public interface IChartListener
{
    void onCollectionChanged(int collectionType, CollectionChangedEventArgs e);

    void onIndexChanged(int axisIndex);
}
