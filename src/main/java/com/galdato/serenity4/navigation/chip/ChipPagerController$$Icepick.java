/*
 * Saves showSingleTab, keepPosition and isScrollingEnabled of a ChipPagerController into a
 * caller-supplied Bundle and reads them back. restore returns early on a null Bundle, so a first
 * start keeps the field defaults, including isScrollingEnabled = true. The flags are read before
 * the superclass restore and written after the superclass save.
 */
package com.galdato.serenity4.navigation.chip;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class ChipPagerController$$Icepick<T extends ChipPagerController> extends Injector.Object<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final Injector.Helper H = new Injector.Helper("com.galdato.serenity4.navigation.chip.ChipPagerController$$Icepick.", BUNDLERS);

    @Override public void restore(T target, Bundle state) {
        if (state == null) return;
        target.showSingleTab = H.getBoolean(state, "showSingleTab");
        target.keepPosition = H.getBoolean(state, "keepPosition");
        target.isScrollingEnabled = H.getBoolean(state, "isScrollingEnabled");
        super.restore(target, state);
    }

    @Override public void save(T target, Bundle state) {
        super.save(target, state);
        H.putBoolean(state, "showSingleTab", target.showSingleTab);
        H.putBoolean(state, "keepPosition", target.keepPosition);
        H.putBoolean(state, "isScrollingEnabled", target.isScrollingEnabled);
    }
}
