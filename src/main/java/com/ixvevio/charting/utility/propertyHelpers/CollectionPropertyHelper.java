/*
 * Observes an ObservableCollection owned by a property holder and keeps its elements attached.
 * When the collection is swapped or changes, old elements are detached and new ones attached
 * through subclass hooks, and then the holder is invalidated, all under one update suspension
 * taken from the holder. After the suspension ends, the chart listener service, if any, is told
 * about the change under this helper's listenerId.
 */
package com.ixvevio.charting.utility.propertyHelpers;

import com.ixvevio.charting.visuals.changeListener.IChartListener;
import com.ixvevio.charting.visuals.changeListener.IChartListenerService;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IDisposable;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.observable.ICollectionObserver;
import com.ixvevio.core.observable.ObservableCollection;

import java.util.List;

public abstract class CollectionPropertyHelper<E> implements ICollectionObserver<E>
{
    /**
     * Supplies the services, update suspension and invalidation used by every operation.
     */
    protected final IPropertyHolder holder;
    /**
     * Sent with each chart listener notification so the listener can tell which collection
     * changed.
     */
    private final int listenerId;

    public CollectionPropertyHelper(IPropertyHolder holder, int listenerId) {
        this.holder = holder;
        this.listenerId = listenerId;
    }

    protected void invalidate() {
        holder.invalidateElement();
    }

    /**
     * Either argument may be null; a null old collection skips detaching, and a null new
     * collection leaves nothing observed. Old elements are detached before the observer is
     * removed, and the observer is added to the new collection before its elements are attached.
     */
    public void replaceCollections(ObservableCollection oldCollection, ObservableCollection newCollection) {
        final IServiceContainer servicesFactory = holder.getServices();
        // The service is cast to IChartListenerService; a null result only means no notification
        // is sent.
        final IChartListener chartListener = (IChartListenerService) servicesFactory.getService(IChartListenerService.class);

        // Holding one suspension over every detach and attach groups them into a single update;
        // the finally block releases it even if an element throws.
        final IDisposable disposable = holder.suspendUpdates();
        try {
            if(oldCollection != null) {
                for (int i = 0; i < oldCollection.size(); i++) {
                    detachElement((E) oldCollection.get(i));
                }
                oldCollection.removeObserver(this);
            }
            if(newCollection != null) {
                newCollection.addObserver(this);

                for (int i = 0; i < newCollection.size(); i++) {
                    attachElement((E) newCollection.get(i), servicesFactory);
                }
            }

            invalidate();
        } finally {
            // The suspension is released before the listener is told, so the listener runs after
            // updates have resumed; notification happens even when attaching fails.
            disposable.dispose();
            if (chartListener != null) {
                // A swap reports onIndexChanged, while item changes report onCollectionChanged.
                chartListener.onIndexChanged(listenerId);
            }
        }
    }

    @Override
    public void onCollectionChanged(ObservableCollection collection, CollectionChangedEventArgs eventArgs) {
        // Both lists must be non-null. For example, adding two axes gives an empty old list and
        // two new items, so nothing is detached and two are attached; a replace detaches the old
        // item before attaching the new one.
        List oldItems = eventArgs.getOldItems();
        List newItems = eventArgs.getNewItems();
        final IServiceContainer servicesFactory = holder.getServices();
        final IChartListener chartListener = (IChartListenerService) servicesFactory.getService(IChartListenerService.class);

        final IDisposable suspender = holder.suspendUpdates();
        try {
            // The nested try releases the suspender first and still notifies the listener if
            // releasing throws.
            try {
                for (int i = 0; i < oldItems.size(); i++) {
                    detachElement((E) oldItems.get(i));
                }
                for (int i = 0; i < newItems.size(); i++) {
                    attachElement((E) newItems.get(i), servicesFactory);
                }

                // Calls the holder directly, not the overridable invalidate().
                holder.invalidateElement();
            } finally {
                suspender.dispose();
            }
        } finally {
            if (chartListener != null) {
                chartListener.onCollectionChanged(listenerId, eventArgs);
            }
        }
    }

    /**
     * Subclasses decide what attaching and detaching an element means.
     */
    protected abstract void attachElement(E element, IServiceContainer parentServices);
    protected abstract void detachElement(E element);
}
