/*
 * A read-only list that mirrors a source ObservableCollection, holding projectionFunc's result for
 * each source element at the same position. setSource fills the list from the source and registers
 * it as an observer. onCollectionChanged then replays each Add, Remove, Replace or Reset through
 * the superclass methods, which in turn notify this collection's own observers. Every public
 * mutator is overridden to throw, so the contents change only through these two paths.
 */
package com.ixvevio.core.observable;

import com.ixvevio.core.common.Func1;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.ListUtil;

import java.util.Collection;
import java.util.List;

public final class ProjectionCollection<T, TSource> extends ObservableCollection<T>
        implements ICollectionObserver<TSource> {

    private final Func1<TSource, T> projectionFunc;
    private ObservableCollection<TSource> source;

    public ProjectionCollection(Func1<TSource, T> projectionFunc) {
        Guard.checkNotNull(projectionFunc, "projectionFunc");
        this.projectionFunc = projectionFunc;
    }

    @Override
    public void add(int index, T element) {
        // The public mutators all throw. Internal updates call the superclass versions directly to
        // get past them.
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public boolean add(T t) {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> c) {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public boolean addAll(Collection<? extends T> c) {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCollectionChanged(final ObservableCollection<TSource> sender,
                                    final CollectionChangedEventArgs data) {
        final CollectionChangedEventArgs.Action action = data.action;
        switch (action) {
            case Add: {
                // Projects the added items in order and inserts them at the source's index,
                // keeping both lists aligned position by position. For example, two items added at
                // source index 2 become two projected items inserted at 2.
                final List<T> newItems = ListUtil.map(data.getNewItems(), projectionFunc);
                super.addAll(data.getNewIndex(), newItems);
            }
            break;
            case Remove: {
                final int oldIndex = data.getOldIndex();
                // The removed block is taken as oldItems.size() consecutive elements from
                // oldIndex, matching how ObservableCollection reports remove(int) and removeRange.
                // For example, oldIndex 1 with three items calls removeRange(1, 4).
                super.removeRange(oldIndex, oldIndex + data.getOldItems().size());
            }
            break;
            case Replace: {
                // Only the first new item is projected, since a Replace from
                // ObservableCollection.set carries exactly one.
                super.set(data.getOldIndex(), projectionFunc.apply((TSource) data.getNewItems().get(0)));
            }
            break;
            case Reset: {
                super.clear();
            }
            break;
        }
    }

    @Override
    public T remove(int index) {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public boolean remove(Object o) {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    protected void removeRange(int fromIndex, int toIndex) {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public T set(int index, T element) {
        throw new UnsupportedOperationException("This collection is read only");
    }

    /**
     * Setting the same source again does nothing. The old source is unsubscribed before the list
     * is cleared, so no later callback from it reaches this list. The new source is projected in
     * full before subscribing, so the initial copy and later changes do not overlap. super.clear
     * sends a Reset to this list's observers and super.addAll sends an Add. Passing null leaves
     * the list empty.
     */
    public final void setSource(ObservableCollection<TSource> newSource) {
        final ObservableCollection<TSource> oldValue = source;
        if (oldValue == newSource) {
            return;
        }
        if (oldValue != null) {
            oldValue.removeObserver(this);
            super.clear();
        }
        source = newSource;
        if (source != null) {
            super.addAll(ListUtil.map(source, projectionFunc));
            source.addObserver(this);
        }
    }
}
