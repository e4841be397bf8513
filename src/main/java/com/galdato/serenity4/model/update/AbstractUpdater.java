/*
 * Base of the shared updaters: keeps weakly referenced Updatables and triggers all of them with
 * one set of flags. Subclasses add entries and decide when updateList runs; they call
 * removeInactiveLiveDataObjects before adding, so that live data no screen observes stops being
 * updated.
 */
package com.galdato.serenity4.model.update;

import com.galdato.serenity4.model.LoadableLiveData;
import com.galdato.serenity4.model.loader.Loader;

import java.lang.ref.WeakReference;
import java.util.EnumSet;
import java.util.Iterator;

public abstract class AbstractUpdater {

    UpdatableList updatableList = new UpdatableList();

    abstract String getName();

    protected void removeInactiveLiveDataObjects() {
        Iterator<WeakReference<Updatable>> iterator = updatableList.iterator();
        while (iterator.hasNext()) {
            WeakReference<Updatable> reference = iterator.next();
            if (reference.get() != null) {
                Updatable updatable = reference.get();
                if (updatable instanceof LoadableLiveData) {
                    LoadableLiveData liveData = (LoadableLiveData) updatable;
                    // The reference is cleared rather than removed; UpdatableList.update skips
                    // cleared entries because get() returns null.
                    if (!liveData.hasActiveObservers()) reference.clear();
                }
            }
        }
    }

    protected void updateList(EnumSet<Loader.Flag> flags) {
        if (!updatableList.isEmpty()) {
            log("update " + updatableList.size() + " updatables (force = " + (flags != null && flags.contains(Loader.Flag.FORCE)) + ")");
            updatableList.update(flags);
        }
    }

    protected void log(String text) {

    }

}
