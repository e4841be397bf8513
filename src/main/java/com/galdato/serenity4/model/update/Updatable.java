/*
 * One-method contract for anything that refreshes itself given loader flags; the updaters,
 * SmartUpdater and UpdatableList call it.
 */
package com.galdato.serenity4.model.update;

import com.galdato.serenity4.model.loader.Loader;

import java.util.EnumSet;

public interface Updatable {
    void update(EnumSet<Loader.Flag> flags);
}
