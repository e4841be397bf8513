/*
 * Pools reusable ICleanable objects. obtain hands out a queued instance or makes one from a
 * factory, and release clears an object and queues it for reuse, with one lock guarding the queue.
 */
package com.ixvevio.core.utility.objectPooling;

import com.ixvevio.core.common.Factory;
import com.ixvevio.core.framework.ICleanable;

import java.util.LinkedList;
import java.util.Queue;

public final class ObjectPool<T extends ICleanable> {

    private final Factory factory;
    private final Queue<ICleanable> available;
    private final Object lock = new Object();

    private int createdCount;

    public ObjectPool(Factory<T> factory) {
        this.factory = factory;
        this.available = new LinkedList<>();
    }

    public final T obtain() {
        return obtainWith(factory);
    }

    /**
     * The given factory is used only when the queue is empty; otherwise a pooled instance is
     * returned, whichever factory made it.
     */
    public final T obtainWith(Factory factory) {
        synchronized (lock) {
            if (available.size() > 0) {
                //noinspection unchecked
                return (T) available.remove();
            }

            // Counts factory creations only; reused instances leave it unchanged.
            createdCount++;
            //noinspection unchecked
            return (T) factory.create();
        }
    }

    public final void release(T object) {
        object.clear();

        synchronized (lock) {
            available.add(object);
        }
    }
}
