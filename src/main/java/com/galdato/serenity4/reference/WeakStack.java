/*
 * Applies the same weak-reference cleanup and referent matching as WeakList to a Stack. Cleared
 * references are dropped in clean() and before add, but push() uses Stack.addElement, so pushing
 * skips the cleanup.
 */
package com.galdato.serenity4.reference;

import java.lang.ref.WeakReference;
import java.util.Stack;

public class WeakStack<E> extends Stack<WeakReference<E>> {
    public void clean() {
        if (!isEmpty()) {
            for (int i = 0; i < size(); i ++) {
                if (get(i).get() == null) {
                    remove(i);
                    i --;
                }
            }
        }
    }

    @Override
    public boolean remove(Object o) {
        if (o instanceof WeakReference) {
            return super.remove(o);
        }
        else {
            for (int i = 0; i < size(); i ++) {
                // A null argument matches the first cleared reference, and only that one entry is
                // removed.
                if (o == get(i).get()) {
                    remove(i);
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public boolean add(WeakReference<E> e) {
        clean();
        return super.add(e);
    }
}
