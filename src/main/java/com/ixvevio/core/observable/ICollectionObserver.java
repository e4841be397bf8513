/*
 * Callback that an ObservableCollection invokes with itself and the change details after each
 * modification.
 */
package com.ixvevio.core.observable;

public interface ICollectionObserver<E> {

    void onCollectionChanged(final ObservableCollection<E> sender,
                                    final CollectionChangedEventArgs data);
}
