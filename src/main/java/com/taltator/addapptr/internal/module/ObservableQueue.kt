/*
 * Extends LinkedList so that each overridden mutator reports size changes to a listener. Each
 * override records the size, calls the LinkedList implementation and returns its result unchanged.
 * It notifies only if the size differs, passing the old and new sizes. Mutators not overridden
 * here, such as push, pop or removeFirst, send no notification.
 */
package com.taltator.addapptr.internal.module

import java.util.LinkedList

internal class ObservableQueue<E>(val listener: Listener) : LinkedList<E>() {

    override fun add(element: E): Boolean {
        val oldSize = size
        val added = super.add(element)
        val newSize = size
        // Comparing sizes, not the return value, means a call that changes nothing sends no
        // notification, e.g. removing an absent element. retainAll([b]) on [a, b, c] reports (3,
        // 1).
        if (oldSize != newSize) {
            listener.onListSizeChanged(oldSize, newSize)
        }
        return added
    }

    override fun addAll(elements: Collection<E>): Boolean {
        val oldSize = size
        val added = super.addAll(elements)
        val newSize = size
        if (oldSize != newSize) {
            listener.onListSizeChanged(oldSize, newSize)
        }
        return added
    }

    override fun clear() {
        val oldSize = size
        super.clear()
        val newSize = size
        // Clearing an already empty queue leaves the size at 0, so the listener is not called.
        if (oldSize != newSize) {
            listener.onListSizeChanged(oldSize, newSize)
        }
    }

    override fun offer(element: E): Boolean {
        val oldSize = size
        val added = super.offer(element)
        val newSize = size
        if (oldSize != newSize) {
            listener.onListSizeChanged(oldSize, newSize)
        }
        return added
    }

    override fun poll(): E? {
        val oldSize = size
        // Holds the removed head, or null when the queue is empty; in that case the sizes match
        // and no notification is sent.
        val added = super.poll()
        val newSize = size
        if (oldSize != newSize) {
            listener.onListSizeChanged(oldSize, newSize)
        }
        return added
    }

    override fun removeAll(elements: Collection<E>): Boolean {
        val oldSize = size
        val result = super.removeAll(elements)
        val newSize = size
        if (oldSize != newSize) {
            listener.onListSizeChanged(oldSize, newSize)
        }
        return result
    }

    override fun retainAll(elements: Collection<E>): Boolean {
        val oldSize = size
        val result = super.retainAll(elements)
        val newSize = size
        if (oldSize != newSize) {
            listener.onListSizeChanged(oldSize, newSize)
        }
        return result
    }

    override fun remove(): E {
        val oldSize = size
        // On an empty queue LinkedList.remove() throws NoSuchElementException, so the listener is
        // never reached.
        val result = super.remove()
        val newSize = size
        if (oldSize != newSize) {
            listener.onListSizeChanged(oldSize, newSize)
        }
        return result
    }

    override fun remove(element: E): Boolean {
        val oldSize = size
        val result = super.remove(element)
        val newSize = size
        if (oldSize != newSize) {
            listener.onListSizeChanged(oldSize, newSize)
        }
        return result
    }

    /**
     * Called synchronously on the mutating thread after the change. For example, adding to a
     * two-element queue reports (2, 3).
     */
    interface Listener {
        fun onListSizeChanged(oldSize: Int, newSize: Int)
    }
}
