/*
 * List of Updatables held only by weak references, so registering does not keep them alive; update
 * on the list passes the same flags to each element that is still reachable.
 */
package com.galdato.serenity4.model.update;

import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.reference.WeakList;

import java.lang.ref.WeakReference;
import java.util.EnumSet;
import java.util.Iterator;

public class UpdatableList extends WeakList<Updatable> implements Updatable {

    public void add(Updatable updatable) {
        add(new WeakReference<>(updatable));
    }

    @Override
    public void update(EnumSet<Loader.Flag> flags) {
        Iterator<WeakReference<Updatable>> iterator = iterator();
        while (iterator.hasNext()) {
            WeakReference<Updatable> reference = iterator.next();
            // Collected or cleared entries are skipped, not removed.
            if (reference.get() != null) {
                reference.get().update(flags);
            }
        }
    }
}
