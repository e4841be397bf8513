/*
 * Fans chart change notifications out to a list of registered listeners, and is itself a listener,
 * so services can be chained. Every method locks the instance, so registration and dispatch from
 * different threads never interleave.
 */
package com.ixvevio.charting.visuals.changeListener;

import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.utility.Guard;

import java.util.ArrayList;

public abstract class ChartChangeServiceBase implements IChartListenerService {
    private final ArrayList<IChartListener> listeners = new ArrayList<IChartListener>();

    @Override
    public synchronized void onCollectionChanged(int index, CollectionChangedEventArgs e) {
        // The size is reread on each pass, so a listener registered on the same thread during
        // dispatch is also called in this pass.
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onCollectionChanged(index, e);
        }
    }

    @Override
    public synchronized void addListener(IChartListener listener) {
        Guard.checkNotNull(listener, "listener");

        // Each listener is kept at most once, matched by equals, so a repeated add does not cause
        // double delivery.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public synchronized void removeListener(IChartListener listener) {
        listeners.remove(listener);
    }

    @Override
    public synchronized void onIndexChanged(int axisIndex) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onIndexChanged(axisIndex);
        }
    }
}
