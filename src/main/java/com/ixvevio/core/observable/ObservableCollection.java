/*
 * An ArrayList that reports each modification to its registered observers. Every mutating override
 * first changes the list, then fills the shared changeArgs, calls notifyObservers, and clears
 * changeArgs in a finally block. As a result, observers see the collection already in its new
 * state and must not keep the args. The observer list is guarded by synchronizing on the
 * collection itself; the element storage is not synchronized.
 */
package com.ixvevio.core.observable;

import com.ixvevio.core.utility.IxveVioDebugLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class ObservableCollection<E> extends ArrayList<E> {

    private final ArrayList<ICollectionObserver<E>> observers = new ArrayList<ICollectionObserver<E>>();
    /**
     * Reused for every notification. It holds meaningful data only between being filled and the
     * finally block that clears it.
     */
    private final CollectionChangedEventArgs changeArgs = new CollectionChangedEventArgs<E>();

    public ObservableCollection() {
    }

    public ObservableCollection(final Collection<? extends E> c) {
        super(c);
    }

    private void notifyObservers(final CollectionChangedEventArgs data) {
        // The observer list is copied under the lock and iterated outside it. Observers may
        // therefore add or remove observers during a callback without a
        // ConcurrentModificationException, and such changes take effect from the next
        // notification.
        final ICollectionObserver<E>[] observers;
        synchronized (this) {
            final int observerCount = this.observers.size();
            observers = new ICollectionObserver[observerCount];
            this.observers.toArray(observers);
        }
        for (final ICollectionObserver<E> observer : observers) {
            try {
                observer.onCollectionChanged(this, data);
            } catch (Exception ex) {
                IxveVioDebugLogger.getInstance().logException(ex);
                // An exception from one observer is logged, and the remaining observers are still
                // called for this change.
                continue;
            }
        }
    }

    private void notifyItemAdded(final E newItem, final int newIndex) {
        try {
            changeArgs.action = CollectionChangedEventArgs.Action.Add;
            changeArgs.newIndex = newIndex;
            changeArgs.getNewItems().add(newItem);

            notifyObservers(changeArgs);
        } finally {
            changeArgs.clear();
        }
    }

    private void notifyItemsAdded(final Collection<? extends E> newItems, final int newIndex) {
        try {
            changeArgs.action = CollectionChangedEventArgs.Action.Add;
            changeArgs.newIndex = newIndex;
            changeArgs.getNewItems().addAll(newItems);

            notifyObservers(changeArgs);
        } finally {
            changeArgs.clear();
        }
    }

    private void notifyItemRemoved(final E oldItem, final int oldIndex) {
        try {
            changeArgs.action = CollectionChangedEventArgs.Action.Remove;
            changeArgs.oldIndex = oldIndex;
            changeArgs.getOldItems().add(oldItem);

            notifyObservers(changeArgs);
        } finally {
            changeArgs.clear();
        }
    }

    @Override
    public void add(int index, E element) {
        super.add(index, element);
        notifyItemAdded(element, index);
    }

    @Override
    public boolean add(E e) {
        // The index is captured before the append because the new element lands at the old size;
        // for example, adding to a 3-element list reports newIndex 3.
        final int index = size();
        super.add(e);
        notifyItemAdded(e, index);
        return true;
    }

    @Override
    public boolean addAll(int index, Collection<? extends E> c) {
        // Observers are notified only when super reports a change, so adding an empty collection
        // sends nothing.
        final boolean result = super.addAll(index, c);
        if (result) {
            notifyItemsAdded(c, index);
        }
        return result;
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        // The size before the append is the index of the first added item; for example, appending
        // two items to 5 reports newIndex 5 with two new items.
        final int size = size();
        final boolean result = super.addAll(c);
        if (result) {
            notifyItemsAdded(c, size);
        }
        return result;
    }

    @Override
    public void clear() {
        try {
            changeArgs.action = CollectionChangedEventArgs.Action.Reset;
            // Items are copied into the args before super.clear empties the list, so the Reset
            // lists everything removed, and oldIndex stays -1. Unlike addAll, clearing an empty
            // list still sends a Reset, with no old items.
            changeArgs.getOldItems().addAll(this);

            super.clear();

            notifyObservers(changeArgs);
        } finally {
            changeArgs.clear();
        }
    }

    /**
     * A null observer is rejected. An observer already present, by equals, is ignored, so each
     * registered observer is called once per change.
     */
    public final void addObserver(final ICollectionObserver<E> observer) {
        if (observer == null) {
            throw new NullPointerException("observer == null");
        }
        synchronized (this) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    @Override
    public E remove(int index) {
        final E oldItem = super.remove(index);
        notifyItemRemoved(oldItem, index);
        return oldItem;
    }

    @Override
    public boolean remove(Object o) {
        // Only the first occurrence is removed, through remove(int), so the notification carries
        // the index that was found.
        final int index = indexOf(o);
        if (index >= 0) {
            remove(index);
            return true;
        }
        return false;
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        // Walks from the end so that removals do not shift the indices still to be visited. Each
        // match goes through remove(Object), which sends one Remove per element. The method
        // returns true whether or not anything was removed.
        final HashSet<Object> set = new HashSet<Object>(c);
        for (int index = size() - 1; index >= 0; --index) {
            final E o = get(index);
            if (set.contains(o)) {
                remove(o);
            }
        }
        return true;
    }

    /**
     * Items from fromIndex up to toIndex - 1 are captured before removal and reported as one
     * Remove starting at fromIndex. For example, removeRange(2, 5) sends oldIndex 2 with three old
     * items.
     */
    @Override
    protected void removeRange(final int fromIndex,
                               final int toIndex) {
        try {
            changeArgs.action = CollectionChangedEventArgs.Action.Remove;
            changeArgs.oldIndex = fromIndex;

            final List oldItems = changeArgs.getOldItems();
            for (int i = fromIndex; i < toIndex; ++i) {
                oldItems.add(get(i));
            }

            super.removeRange(fromIndex, toIndex);

            notifyObservers(changeArgs);
        } finally {
            changeArgs.clear();
        }
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        final HashSet<Object> set = new HashSet<Object>(c);
        // Same backward walk as removeAll, but it removes the elements that are not in c, one
        // notification each, and also always returns true.
        for (int index = size() - 1; index >= 0; --index) {
            final E o = get(index);
            if (!set.contains(o)) {
                remove(o);
            }
        }
        return true;
    }

    /**
     * Synchronized on the same monitor as addObserver and the copy in notifyObservers.
     */
    public final synchronized void removeObserver(final ICollectionObserver<E> observer) {
        observers.remove(observer);
    }

    @Override
    public E set(int index, E element) {
        // A Replace reports the position only in oldIndex, with newIndex left at -1. Each item
        // list holds exactly one element.
        final E oldItem = super.set(index, element);
        try {
            changeArgs.action = CollectionChangedEventArgs.Action.Replace;
            changeArgs.oldIndex = index;
            changeArgs.getOldItems().add(oldItem);
            changeArgs.getNewItems().add(element);

            notifyObservers(changeArgs);
        } finally {
            changeArgs.clear();
        }
        return oldItem;
    }
}
