/*
 * Carries one change notification from a collection: the action, the affected old and new items,
 * and their indices. ObservableCollection reuses a single instance. It fills that instance before
 * notifying and calls clear afterwards, so an observer must copy anything it needs beyond its
 * callback.
 */
package com.ixvevio.core.observable;

import com.ixvevio.core.framework.ICleanable;

import java.util.ArrayList;
import java.util.List;

public final class CollectionChangedEventArgs<E> implements ICleanable {

    public enum Action {
        Add,
        Remove,
        Replace,
        Reset,
    }

    /**
     * These are raw lists, so items of any type can be added. Both are created once and are only
     * emptied by clear, never replaced.
     */
    private final List oldItems;
    private final List newItems;

    /**
     * These are package-private so the collection classes can set and read them directly. A value
     * of -1 means no index applies.
     */
    int oldIndex;
    int newIndex;
    Action action;

    public CollectionChangedEventArgs() {
        oldItems = new ArrayList();
        newItems = new ArrayList();

        oldIndex = -1;
        newIndex = -1;
    }

    public final int getNewIndex() {
        return newIndex;
    }

    public final List getNewItems() {
        return newItems;
    }

    public final int getOldIndex() {
        return oldIndex;
    }

    /**
     * Returns the instance to its just-constructed state: empty lists, null action and both
     * indices at -1.
     */
    @Override
    public void clear() {
        oldItems.clear();
        newItems.clear();

        action = null;
        newIndex = -1;
        oldIndex = -1;
    }

    public final List getOldItems() {
        return oldItems;
    }

    /**
     * Item lists are compared element by element in order, so two separate instances with equal
     * contents, indices and action are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CollectionChangedEventArgs that = (CollectionChangedEventArgs) o;

        if (oldIndex != that.oldIndex) return false;
        if (newIndex != that.newIndex) return false;
        if (!oldItems.equals(that.oldItems)) return false;
        if (!newItems.equals(that.newItems)) return false;
        return action == that.action;
    }

    @Override
    public int hashCode() {
        int result = oldItems.hashCode();
        result = 31 * result + newItems.hashCode();
        result = 31 * result + action.hashCode();
        result = 31 * result + oldIndex;
        result = 31 * result + newIndex;
        return result;
    }

    @Override
    public String toString() {
        return "CollectionChangedEventArgs{" +
                "oldItems=" + oldItems +
                ", newItems=" + newItems +
                ", action=" + action +
                ", oldIndex=" + oldIndex +
                ", newIndex=" + newIndex +
                '}';
    }
}
