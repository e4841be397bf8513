/*
 * Saves and restores the isSortable flag of a ChipNavigationView through Icepick view state. save
 * wraps the parent view state in a Bundle and adds the flag. restore reads the flag back, then
 * hands the wrapped parent state to the superclass.
 */
package com.galdato.serenity4.navigation.chip;

import android.os.Bundle;
import android.os.Parcelable;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class ChipNavigationView$$Icepick<T extends ChipNavigationView> extends Injector.View<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final Injector.Helper H = new Injector.Helper("com.galdato.serenity4.navigation.chip.ChipNavigationView$$Icepick.", BUNDLERS);

    @Override public Parcelable restore(T target, Parcelable state) {
        // The cast assumes state is the Bundle that save produced.
        Bundle bundle = (Bundle) state;
        target.isSortable = H.getBoolean(bundle, "isSortable");
        return super.restore(target, H.getParent(bundle));
    }

    @Override public Parcelable save(T target, Parcelable state) {
        Bundle bundle = H.putParent(super.save(target, state));
        H.putBoolean(bundle, "isSortable", target.isSortable);
        return bundle;
    }
}
