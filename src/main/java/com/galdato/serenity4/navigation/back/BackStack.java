/*
 * Stack of back handlers held weakly; popBackStack pops the newest live one and reports whether it
 * handled the press.
 */
package com.galdato.serenity4.navigation.back;

import com.galdato.serenity4.reference.WeakStack;

import java.lang.ref.WeakReference;

public class BackStack
extends WeakStack<BackStack.Item> {

    public void add(Item item) {
        add(new WeakReference<>(item));
    }

    public boolean popBackStack() {
        boolean closed = false;
        if (!empty()) {
            WeakReference<Item> item = pop();
            if (item != null && item.get() != null) {
                // The result is false when the stack is empty or only cleared references remain.
                closed = item.get().onBackPressed();
            }
        }
        return closed;
    }

    @Override
    public synchronized WeakReference<Item> pop() {
        WeakReference<Item> weakItem;
        // Drops cleared references until it reaches a live one or the bottom; if all were cleared,
        // the last, empty reference is returned.
        do {
            weakItem = super.pop();
            if (weakItem.get() != null) {
                return weakItem;
            }
        } while (!empty());
        return weakItem;
    }

    public interface Item {
        boolean onBackPressed();
    }
}
