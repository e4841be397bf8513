/*
 * Keeps weak references in an ArrayList and matches elements by the identity of their referents.
 * Before each add, references whose referents were collected are dropped. contains and remove take
 * either a WeakReference, compared as a list element, or a plain object, compared with == against
 * each referent.
 */
package com.galdato.serenity4.reference;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class WeakList<E> extends ArrayList<WeakReference<E>> {
    public void clean() {
        if (!isEmpty()) {
            for (int i = 0; i < size(); i ++) {
                if (get(i).get() == null) {
                    remove(i);
                    // Stepping back re-checks index i, which now holds the element that followed
                    // the removed one.
                    i --;
                }
            }
        }
    }

    @Override
    public boolean contains(Object o) {
        if (o instanceof WeakReference) {
            return super.contains(o);
        }
        else {
            for (int i = 0; i < size(); i ++) {
                // A null argument matches the first cleared reference.
                if (o == get(i).get()) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public boolean remove(Object o) {
        if (o instanceof WeakReference) {
            return super.remove(o);
        }
        else {
            for (int i = 0; i < size(); i ++) {
                if (o == get(i).get()) {
                    // Only the first match is removed, even if the same object is referenced
                    // twice.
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
